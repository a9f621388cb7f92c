/*
 * Writes error-level logs under one fixed tag.
 */
package com.xy.mid_common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "mid_common";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
