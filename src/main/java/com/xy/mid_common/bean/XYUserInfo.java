package com.xy.mid_common.bean;

/**
 * The logged-in user as the game sees it. The constructor takes token before loginTime (the order
 * XYFunction passes), unlike the SDK's own XYUserInfo.
 */
public class XYUserInfo {
    public String id;
    public String nickName;
    public String sex;
    public String headImgUrl;
    public String token;
    public String loginTime;
    public String bangWx;

    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String token, String loginTime) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.token = token;
        this.loginTime = loginTime;
    }
}
