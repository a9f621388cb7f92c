/*
 * Logs messages at info, error or debug level under the tag XYSDK, but only while the public
 * debugEnabled flag, false by default, is true.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

public class LogUtil2 {
    public static void logInfo(String tag){
        if(debugEnabled)
            Log.i("XYSDK", tag);
    }

    public static void logError(String tag){
        if(debugEnabled)
            Log.e("XYSDK", tag);
    }
    public static void logDebug(String tag){
        if(debugEnabled)
            Log.d("XYSDK", tag);
    }

    public static boolean debugEnabled = false;
}
