package com.gism.sdk;

import android.util.Log;

/** Stand-in for the UC (Gism) attribution SDK (not served by any reachable registry): logs each call. */
public class GismSDK {
    public static void init(GismConfig config) { Log.i("GismSDK", "init " + config); }

    public static void onEvent(GismEvent event) { Log.i("GismSDK", "event " + event); }

    public static void onLaunchApp() { Log.i("GismSDK", "launchApp"); }

    public static void onExitApp() { Log.i("GismSDK", "exitApp"); }
}
