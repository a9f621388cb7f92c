/*
 * Gson model of a risk-check reply; each string field is filled from the JSON key named in its
 * annotation.
 */
package com.xy.common.xysdk;

import com.google.gson.annotations.SerializedName;

public class RiskResponse {
  @SerializedName("riskLevel")
  public String riskLevel;
  @SerializedName("bindMobile")
  public String bindMobile;
  @SerializedName("requestId")
  public String requestId;
  @SerializedName("message")
  public String message;
}
