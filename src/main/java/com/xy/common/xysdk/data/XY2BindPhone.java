package com.xy.common.xysdk.data;

/**
 * Reply of the security and send-code requests. status "0" means done; any other number names the
 * next verification step.
 */
public class XY2BindPhone {
    public String access_token;
    public String verifyId;
    public String status;
}
