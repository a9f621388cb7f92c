package com.xy.common.xysdk.data;

/**
 * 会员客服信息（getCServiceInfo 接口）。Every field defaults to "" because callers compare them
 * with equals without a null check.
 */
public class CServiceInfo {
    public String clickFloatingBall = "";
    public String isAutomatic = "";
    /**
     * "0" 普通, "1" 特权卡, "2" 邀请卡
     */
    public String showType = "";
    public String showTypeUrl = "";
    public String receiveBenefitsUrl = "";
}
