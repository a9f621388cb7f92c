package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * Remembers when the player refused the permission explanation, so the request is not repeated
 * within the next 48 hours.
 */
public class PermissionTimeChecker {
    private static final long QUIET_MS = 48L * 60 * 60 * 1000;
    private static PermissionTimeChecker instance;

    public static PermissionTimeChecker getInstance() {
        if (instance == null) {
            instance = new PermissionTimeChecker();
        }
        return instance;
    }

    public void savePermissionsTime(Context context) {
        SharedPrefHelper.setParam(context, "permissionsRefuseTime", System.currentTimeMillis());
    }

    public boolean isRefusedRecently(Context context) {
        long time = (Long) SharedPrefHelper.getParam(context, "permissionsRefuseTime", 0L);
        return System.currentTimeMillis() - time < QUIET_MS;
    }
}
