package com.bytedance.applog.game;

import android.util.Log;

/** Stand-in for the Toutiao AppLog game events (not served by any reachable registry): logs each event. */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.i("AppLog", "register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        Log.i("AppLog", "purchase " + type + "/" + name + "/" + id + " x" + num + " via " + channel + " " + amount + " " + currency + " success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i("AppLog", "login method=" + method + " success=" + success);
    }
}
