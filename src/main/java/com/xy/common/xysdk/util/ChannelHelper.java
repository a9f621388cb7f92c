/*
 * Reads a distribution channel string from the app's own installed APK via ChannelReader, trying
 * the V2 read first and the V1 read only when V2 yields null. getChannel finds the APK path from
 * ApplicationInfo.sourceDir and returns null when no path can be found.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class ChannelHelper {
    public static String readChannel(File file) {
        String channel = ChannelReader.getChannelByV2(file);
        // Only a null V2 result triggers the V1 attempt; an empty string from V2 is returned as
        // is.
        if (channel == null) {
            channel = ChannelReader.getChannelByV1(file);
        }
        return channel;
    }

    public static String getChannel(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath == null) {
            return null;
        }
        File file = new File(apkPath);
        return readChannel(file);
    }
    private static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            if ((appinfo == null) || (appinfo.sourceDir == null))
                return null;
            apkPath = appinfo.sourceDir;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return apkPath;
    }
}
