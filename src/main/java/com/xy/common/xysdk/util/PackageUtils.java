/*
 * Checks whether a package is installed by asking PackageManager for its info, and starts an
 * installed package through its launcher intent. Both methods are used through one lazily created
 * shared instance.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 判断应用是否安装、启动已安装的应用
 */
public class PackageUtils {
    private static PackageUtils instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PackageUtils getInstance() {
        if (instance == null) {
            instance = new PackageUtils();
        }
        return instance;
    }

    public boolean isAppInstalled(Context context, String pkg) {
        try {
            // Only whether this throws matters, and the returned info is discarded.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity; a package without one is only logged.
     */
    public void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            Log.e("xysdk", "launchApp no launch intent:" + pkg);
            return;
        }
        // NEW_TASK lets a context that is not an activity start the launcher activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
