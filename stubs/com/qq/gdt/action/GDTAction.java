/*
 * Each method only logs, and setPrivateController reads both controller values immediately, so a
 * null controller throws.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the Tencent GDT action SDK (not served by any reachable registry): logs each action. */
public class GDTAction {
    public static void init(Context context, String appId, String secretKey) {
        Log.i("GDTAction", "init " + appId + " key=" + secretKey);
    }

    public static void init(Context context, String appId, String secretKey, String channel) {
        Log.i("GDTAction", "init " + appId + " key=" + secretKey + " channel=" + channel);
    }

    public static void logAction(String action) {
        Log.i("GDTAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i("GDTAction", action + " " + params);
    }

    public static void setPrivateController(PrivateController controller) {
        Log.i("GDTAction", "privacy canUsePhoneState=" + controller.isCanUsePhoneState() + " imei=" + controller.getDevImei());
    }
}
