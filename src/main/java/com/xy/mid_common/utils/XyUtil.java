package com.xy.mid_common.utils;

public class XyUtil {
    private static long lastClickTime = 0L;

    /**
     * True when the previous call was less than a second ago. Every call records its time, so the
     * first call returns false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return 0L < timeD && timeD < 1000L;
    }
}
