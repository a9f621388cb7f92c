package com.xy.common.xysdk.util;

import android.content.Context;

public class PreferenceUtils {

    /**
     * Time (ms) of the last storage permission request, kept in the "share_date" preferences.
     */
    public static void setPermissionsWriteTime(Context context) {
        SharedPrefHelper.setParam(context, "permissionsWriteTime", System.currentTimeMillis());
    }
}
