/*
 * Gson-mapped holder for per-channel app ids, keys and names, plus notice text and strategy
 * strings, filled from the @SerializedName JSON keys. The is... methods each report whether one
 * field is set, treating both null and the empty string as unset. Not every field has such a
 * check: meizu, mi, qq, wx, push, notice and playurl values have none and must be tested by
 * callers directly.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class  XY2Config {

    /**
     * Gson matches on the annotation values, so a Java field can be renamed freely, but changing
     * an annotation string stops that key from being read.
     */
    @SerializedName("playurl")
    public String playurl;
    @SerializedName("baiduappid")
    public String baiduappid;  //应用id
    @SerializedName("baiduappname")
    public String baiduappname; //应用name
    @SerializedName("baidusosoappid")
    public String baidusosoappid;
    @SerializedName("baidusosoappname")
    public String baidusosoappname;
    @SerializedName("dingxiangappid")
    public String dingxiangappid;
    @SerializedName("gdtappid")
    public String gdtappid;
    @SerializedName("gdtappname")
    public String gdtappname;
    @SerializedName("kappid")
    public String kappid;
    @SerializedName("kappname")
    public String kappname;
    @SerializedName("meizuappid")
    public String meizuappid;
    @SerializedName("meizuappkey")
    public String meizuappkey;
    @SerializedName("miappid")
    public String miappid;
    @SerializedName("miappkey")
    public String miappkey;
    @SerializedName("notice")
    public String notice;
    @SerializedName("noticetitle")
    public String noticetitle;
    @SerializedName("oppoappid")
    public String oppoappid;
    @SerializedName("oppoappkey")
    public String oppoappkey;
    @SerializedName("pushpid")
    public String pushpid;
    @SerializedName("qqappid")
    public String qqappid;
    @SerializedName("tappid")
    public String tappid;  //应用id
    @SerializedName("tappname")
    public String tappname;
    @SerializedName("tyappid")
    public String tyappid;
    @SerializedName("tyappkey")
    public String tyappkey;
    @SerializedName("ucappid")
    public String ucappid;
    @SerializedName("ucappname")
    public String ucappname;
    @SerializedName("vivoappid")
    public String vivoappid;
    @SerializedName("vivoappkey")
    public String vivoappkey;
    @SerializedName("wxappid")
    public String wxappid;
    @SerializedName("wxsecret")
    public String wxsecret;
    @SerializedName("xingeappid")
    public String xingeappid;
    @SerializedName("xingeappkey")
    public String xingeappkey;
    @SerializedName("ydappid")
    public String ydappid;
    /**
     * Both strategy values are kept as raw strings, and this class never parses them.
     */
    @SerializedName("permission_strategy")
    public String permission_strategy;
    @SerializedName("pop_strategy")
    public String pop_strategy;

    /**
     * Each presence check reads one field and changes nothing. The checks are independent, so an
     * id may report set while its matching name or key does not.
     */
    public boolean isBaiduAppid() {
        // TextUtils.equals is null-safe, so the pair of tests is true only for a non-null,
        // non-empty value. For example, null gives false, "" gives false, and "123" gives true. A
        // whitespace-only string such as " " also counts as set.
        return !TextUtils.equals(baiduappid, "") && !TextUtils.equals(baiduappid, null);
    }

    public boolean isBaiduAppname() {
        return !TextUtils.equals(baiduappname, "") && !TextUtils.equals(baiduappname, null);
    }

    public boolean isBaidusosoAppid() {
        return !TextUtils.equals(baidusosoappid, "") && !TextUtils.equals(baidusosoappid, null);
    }

    public boolean isBaidusosoAppname() {
        return !TextUtils.equals(baidusosoappname, "") && !TextUtils.equals(baidusosoappname, null);
    }

    public boolean isGDTAppid() {
        return !TextUtils.equals(gdtappid, "") && !TextUtils.equals(gdtappid, null);
    }

    public boolean isGDTAppname() {
        return !TextUtils.equals(gdtappname, "") && !TextUtils.equals(gdtappname, null);
    }

    public boolean isKappid() {
        return !TextUtils.equals(kappid, "") && !TextUtils.equals(kappid, null);
    }

    public boolean isKappname() {
        return !TextUtils.equals(kappname, "") && !TextUtils.equals(kappname, null);
    }

    public boolean isOppoappid() {
        // Same null-or-empty rule as isBaiduAppid, applied to oppoappid. isOppoappkey below checks
        // the key separately.
        return !TextUtils.equals(oppoappid, "") && !TextUtils.equals(oppoappid, null);
    }

    public boolean isOppoappkey() {
        return !TextUtils.equals(oppoappkey, "") && !TextUtils.equals(oppoappkey, null);
    }

    public boolean isTYAppid() {
        return !TextUtils.equals(tyappid, "") && !TextUtils.equals(tyappid, null);
    }

    public boolean isTYAppkey() {
        return !TextUtils.equals(tyappkey, "") && !TextUtils.equals(tyappkey, null);
    }

    public boolean isTappid() {
        return !TextUtils.equals(tappid, "") && !TextUtils.equals(tappid, null);
    }

    public boolean isTappname() {
        return !TextUtils.equals(tappname, "") && !TextUtils.equals(tappname, null);
    }

    public boolean isUCAppid() {
        return !TextUtils.equals(ucappid, "") && !TextUtils.equals(ucappid, null);
    }

    public boolean isUCAppname() {
        return !TextUtils.equals(ucappname, "") && !TextUtils.equals(ucappname, null);
    }

    public boolean isVivoappid() {
        return !TextUtils.equals(vivoappid, "") && !TextUtils.equals(vivoappid, null);
    }

    public boolean isVivoappkey() {
        return !TextUtils.equals(vivoappkey, "") && !TextUtils.equals(vivoappkey, null);
    }

    public boolean isXingeappid() {
        return !TextUtils.equals(xingeappid, "") && !TextUtils.equals(xingeappid, null);
    }

    public boolean isXingeappkey() {
        return !TextUtils.equals(xingeappkey, "") && !TextUtils.equals(xingeappkey, null);
    }

    public boolean isYDAppid() {
        return !TextUtils.equals(ydappid, "") && !TextUtils.equals(ydappid, null);
    }

    /**
     * Same null-or-empty rule as the other checks, applied to dingxiangappid.
     */
    public boolean isdingxiangappid() {
        return !TextUtils.equals(dingxiangappid, "") && !TextUtils.equals(dingxiangappid, null);
    }
}
