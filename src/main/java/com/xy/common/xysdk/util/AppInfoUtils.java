package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 模拟器二维码页所需的设备与渠道标识
 */
public class AppInfoUtils {

    /**
     * ANDROID_ID; when the system has none, an id derived from this package's first install time.
     */
    public static String getDeviceId(Context context) throws PackageManager.NameNotFoundException {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            id = Long.toHexString(installed);
        }
        return id;
    }

    /**
     * The channel appid read at start-up, or read from the APK when start-up has not run yet.
     */
    public static String getAppId(Context context) {
        if (!TextUtils.isEmpty(StringUtils.appid)) {
            return StringUtils.appid;
        }
        return ChannelReader2.getChannel(context);
    }
}
