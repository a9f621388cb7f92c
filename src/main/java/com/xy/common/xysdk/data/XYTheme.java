/*
 * Holds theme colours as static strings and sizes as static ints, starting from built-in defaults.
 * Because every field is static, a theme loaded into them changes the values for every later
 * reader in the process. Readers pick up the values at the moment they use them, so views built
 * before a change keep the old look until they are bound again.
 */
package com.xy.common.xysdk.data;

/**
 * 主题：颜色与尺寸（dp / sp），ThemeLoader 从 assets/&lt;themeDir&gt;XYTheme 读入。
 * 默认值与 assets/xy3default/XYTheme 相同，主题文件缺失时界面照样可用。
 */
public class XYTheme {
    /**
     * Colours are hex strings in #RRGGBB or #AARRGGBB form; "#CC000000" is black with alpha 0xCC,
     * about 80% opaque.
     */
    public static String transparent = "#00000000";
    public static String mainColor = "#FF8C00";
    public static String tipDialogColor = "#CC000000";
    public static String floatBacKColor = "#E6333333";
    public static String primaryColor = "#333333";
    public static String secondaryColor = "#666666";
    public static String supportColor = "#999999";
    public static String backgroundColor = "#FFFFFF";
    public static String selectorbackgroundColor = "#FFF3E0";
    public static String buttonColor = "#FFFFFF";
    public static String titleColor = "#222222";
    public static String lowLevelColor = "#E53935";
    public static String middleLevelColor = "#FFB300";
    public static String highLevelColor = "#43A047";
    public static String highlightColor = "#FF5722";
    public static String highlightTextColor = "#FFFFFF";
    public static String theDividerColor = "#E0E0E0";
    public static String enterTextColor = "#333333";
    public static String thematicAuxiliaryColor = "#FFE0B2";
    public static String uidbgColor = "#F5F5F5";

    /**
     * Text sizes, in sp according to the class comment.
     */
    public static int loginTipSize = 14;
    public static int accountSize = 15;
    public static int buttonSize = 16;
    public static int giftSize = 13;

    /**
     * Widths, heights and corner radii, in dp according to the class comment.
     */
    public static int buttonWidth = 240;
    public static int buttonHeight = 40;
    public static int buttonRadius = 20;
    public static int payWidth = 240;
    public static int payHeight = 40;
    public static int payRadius = 20;
    public static int giftWidth = 64;
    public static int giftHeight = 28;
    public static int verifyWidth = 96;
    public static int verifyHeight = 36;
    public static int titleHeight = 44;

    public static int UIWidth = 340;
    public static int UIHeight = 300;
    public static int UIRadius = 10;
    public static int dialogWidth = 300;
    public static int dialogHeight = 200;
    public static int systemWidth = 340;
    public static int systemHeight = 300;
    public static int inputWidth = 260;
    public static int inputHeight = 40;
    public static int inputRadius = 6;

    public static int floatRadioMoreThan4 = 24;
    public static int floatRadioLessThan4 = 20;
    public static int bigdialogbackgroundColorWidth = 360;
    public static int bigdialogbackgroundColorHeight = 320;
    public static int littledialogbackgroundColorWidth = 300;
    public static int littledialogbackgroundColorHeight = 200;
}
