/*
 * Gson-mapped record of a logged-in user: ids, tokens, profile fields and login metadata. Fields
 * without @SerializedName, such as password, account and gold, map under their Java names. The
 * is... helpers compare the "from" channel string, or the isreg flag, against fixed literals.
 * isVip() returns false whatever the isVip field holds.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class XYUserInfo {

    @SerializedName("uid")
    public String id;
    /**
     * token is filled from either "access_token" or "token" in JSON, and is written back only as
     * "access_token".
     */
    @SerializedName(value = "access_token", alternate = "token")
    public String token;;
    @SerializedName("uname")
    public String uname;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("sex")
    public String sex;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("headimgurl")
    public String headImgUrl;
    public String password;
    public String account;
    public int gold;
    public String gameOpenId;
    @SerializedName("login_time")
    public String loginTime;
    @SerializedName("over_time")
    public String over_time;
    @SerializedName("isreg")
    public String isreg;
    @SerializedName("ischild")
    public String ischild;
    @SerializedName("autotoken")
    public String autotoken;
    @SerializedName("adPic")
    public String adPic;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("from")
    public String from;
    @SerializedName("status")
    public String status;
    @SerializedName("verifyId")
    public String verifyId;
    @SerializedName("user_game_token")
    public String user_game_token;
    public int isVip;
    public String bangWx;

    public String type;
    public String membershipLevel;

    /**
     * Only these six fields are set here. The rest keep Java defaults: null for strings and 0 for
     * the ints.
     */
    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String loginTime, String token) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.loginTime = loginTime;
        this.token = token;
    }

    public boolean isUC() {
        // The match is exact and case-sensitive, so "UC", "" or null all return false. The same
        // holds for the channel checks below.
        return !TextUtils.isEmpty(from) && TextUtils.equals("uc", from);
    }

    public boolean isKuaiShou() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("kuaishou", from);
    }

    public boolean isTouTiao() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("toutiao", from);
    }

    public boolean isBaidu() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("baidu", from);
    }

    public boolean isBaidusoso() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("baidusoso", from);
    }

    public boolean isRegistered() {
        // True only when isreg is exactly "1". Values such as "0", "", or null give false.
        return !TextUtils.isEmpty(isreg) && TextUtils.equals("1", isreg);
    }

    public boolean isVip() {
        return false;
    }

}
