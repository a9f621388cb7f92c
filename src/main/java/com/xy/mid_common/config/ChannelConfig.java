package com.xy.mid_common.config;

/**
 * Channel settings copied from BuildConfig by the application.
 */
public class ChannelConfig {
    public static String appChannel;
    public static String cAppId;
    public static String cAppKey;
    public static String cAppSecret;
    public static String cAppPublKey;
    public static String xyChannelId;
    /** Unit shown after pay amounts, e.g. "元". */
    public static String productUnit = "";
    public static String ginger;
    public static boolean huawei_fenbao;
    public static boolean isHWNewGame;
    public static int screenOrientation;
    public static boolean isSubQdLevel;
}
