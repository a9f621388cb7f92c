package com.ys.floatingitem;

import android.content.Context;

/**
 * Shared state of the floating item and its menu. The dock flags and menuX/menuY are written by
 * FloatingItem when it settles; the rest is written by XYFloatingItems and FloatBallManager.
 */
public class FloatingConfig {
    public static Object menuViewTag = "float_menu";
    public static Object floatViewTag = "float_ball";
    public static boolean showTips;
    /** More than 4 switch codes: two-row menu and grid. */
    public static boolean isLargeMenu;
    /** dp added to the menu height for the tips strip. */
    public static int tipsHeight = 40;
    public static boolean keepMenu;
    /** The item is the open menu instead of the ball. */
    public static boolean isMenuOpen;
    public static boolean isRight;
    public static boolean isLandscape;
    public static int itemWidth, itemHeight;
    public static int menuX, menuY;
    public static boolean needAdjust;
    public static boolean dockTop, dockBottom, dockLeft, dockRight;
    public static int defaultX = 0;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
