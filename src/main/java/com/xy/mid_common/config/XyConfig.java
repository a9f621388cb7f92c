package com.xy.mid_common.config;

/**
 * Game settings copied from BuildConfig by the application. is_login and is_pay block login and pay
 * only when set to "0".
 */
public class XyConfig {
    public static String gameId;
    public static String gameFlag;
    public static boolean isInit;
    public static boolean isFaInit;
    public static String payPackageName;
    public static String is_login = "1";
    public static String is_pay = "1";
    public static boolean XYisbugly;
}
