package com.xy.common.xysdk.data;

/**
 * Account state from getUserStatus and realName. isbang "1" means real-name bound; an empty
 * membershipLevel means not a member; agestatus "1" means a minor.
 */
public class XY2AccountManagement {
    public String isbang = "";
    public String membershipLevel = "";
    public String realcard = "";
    public String realname = "";
    public String pwdPhone = "";
    public String loginMobile = "";
    public String agestatus = "";
}
