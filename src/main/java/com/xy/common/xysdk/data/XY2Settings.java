/*
 * Serializable Gson model for server-side SDK settings. It covers agreement and privacy links,
 * notice and float-ball switches, risk-control data, payment display options, real-name dialog
 * styling and theme choices. Almost every value, including on/off switches such as ball_show, is
 * held as a String and left for callers to interpret. Three risk-control fields go through
 * RawStringJsonAdapter. agreement_list holds nested PrivateBean entries.
 */
package com.xy.common.xysdk.data;

import com.xy.common.xysdk.adapter.RawStringJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing fields changes it and makes earlier serialized copies fail to deserialize.
 */
public class XY2Settings implements Serializable {
    @SerializedName("agreementSet")
    public String agreementSet;
    @SerializedName("game_age_notice")
    public String game_age_notice;
    @SerializedName("guideUrl")
    public String guideUrl;
    @SerializedName("alipay_angle_mark")
    public String alipay_angle_mark;
    @SerializedName("alipay_guide_title")
    public String alipay_guide_title;
    @SerializedName("ball_show")
    public String ball_show;
    @SerializedName("notice_show")
    public String notice_show;

    /**
     * These three fields are read through RawStringJsonAdapter rather than Gson's default String
     * handling, so the JSON shapes they accept depend on that adapter.
     */
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("risk_control_ext")
    public String risk_control_ext;
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("risk_control_app_ext")
    public String risk_control_app_ext;
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("risk_control_select")
    public String risk_control_select;
    @SerializedName("risk_control_plat")
    public String risk_control_plat;
    @SerializedName("risk_control_status")
    public String risk_control_status;

    @SerializedName("pay_smz")
    public String pay_smz;
    @SerializedName("notice_content")
    public String notice_content;
    @SerializedName("notice_style")
    public String notice_style;
    @SerializedName("notice_url")
    public String notice_url;

    /**
     * The Java name public_show differs from the JSON key publicity_show, so code must read
     * public_show.
     */
    @SerializedName("publicity_show")
    public String public_show;

    @SerializedName("wchat_link")
    public String wchat_link;
    @SerializedName("wchat_more_link")
    public String wchat_more_link;

    @SerializedName("vAppResetPwd")
    public String vAppResetPwd;
    @SerializedName("shareUrl")
    public String shareUrl;
    @SerializedName("adPic")
    public String adPic;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("wchat_guide_title")
    public String wchat_guide_title;
    @SerializedName("wechat_angle_mark")
    public String wechat_angle_mark;
    @SerializedName("privacyUrl")
    public String privacyUrl;
    @SerializedName("privacyUpdateUrl")
    public String privacyUpdateUrl;
    @SerializedName("typrivacyUrl")
    public String typrivacyUrl;
    @SerializedName("serviceUrl")
    public String serviceUrl;
    @SerializedName("agreementUrl")
    public String agreementUrl;
    @SerializedName("agreementVersion")
    public String agreementVersion;
    @SerializedName("newnoticeUrl")
    public String newnoticeUrl;
    /**
     * Gson leaves any field whose key is absent at its default, so this list and the others may be
     * null.
     */
    @SerializedName("agreement_list")
    public List<PrivateBean> agreement_list;
    @SerializedName("fcmurl")
    public String fcmurl;
    @SerializedName("trigger")
    public List<String> trigger;
    @SerializedName("floatSwitchSet")
    public List<String> floatSwitchSet;
    /**
     * This field's name obscures the XYTheme class inside this class, so any reference to that
     * type here needs its fully qualified name.
     */
    @SerializedName("XYTheme")
    public String XYTheme;//SDK风格
    @SerializedName("floatIconSet")
    public String floatIconSet;//悬浮按钮风格
    @SerializedName("logoIconSet")
    public String logoIconSet;//logo风格
    @SerializedName("config_id")
    public String config_id;
    @SerializedName("is_show_gm")
    public String is_show_gm;
    @SerializedName("cashier_type")
    public String cashier_type;

    @SerializedName("cancel_account_url")
    public String cancel_account_url;
    @SerializedName("nonage_limit_login")
    public String nonage_limit_login;
    @SerializedName("nonage_limit_pay")
    public String nonage_limit_pay;
    @SerializedName("pay_recommend_type")
    public String pay_recommend_type;
    @SerializedName("pay_type_show_sort")
    public String pay_type_show_sort;
    @SerializedName("realname_auth_close_icon")
    public String realname_auth_close_icon;
    @SerializedName("realname_auth_confirm_icon")
    public String realname_auth_confirm_icon;
    @SerializedName("realname_auth_content")
    public String realname_auth_content;
    @SerializedName("realname_auth_font_color")
    public String realname_auth_font_color;
    @SerializedName("realname_auth_icon")
    public String realname_auth_icon;
    @SerializedName("realname_auth_input_icon")
    public String realname_auth_input_icon;
    @SerializedName("sdk_reg_fk")
    public String sdk_reg_fk;
    @SerializedName("yd_autologin")
    public String yd_autologin;
    /** The member app's package address and MD5, for the app-help page's download. */
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("fileMd5")
    public String fileMd5;

    /**
     * PrivateBean is a non-static inner class, so each instance refers to an enclosing
     * XY2Settings, which is itself Serializable. Its title is filled from the JSON key "name", not
     * "title".
     */
    public class PrivateBean implements Serializable {
        @SerializedName("url")
        public String url;
        @SerializedName("name")
        public String title;
    }
}
