/*
 * Each method in this stub only writes one log line tagged TurboAgent.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Kuaishou monitor SDK (not served by any reachable registry): logs each event. */
public class TurboAgent {
    public static void init(TurboConfig config) { Log.i("TurboAgent", "init " + config); }

    public static void onAppActive() { Log.i("TurboAgent", "appActive"); }

    public static void onRegister() { Log.i("TurboAgent", "register"); }

    public static void onPay(double amount) { Log.i("TurboAgent", "pay " + amount); }

    public static void onPageResume(Activity activity) { Log.i("TurboAgent", "pageResume " + activity); }

    public static void onPagePause(Activity activity) { Log.i("TurboAgent", "pagePause " + activity); }

    public static void onGameCreateRole(String name) { Log.i("TurboAgent", "createRole " + name); }

    public static void onGameUpgradeRole(int level) { Log.i("TurboAgent", "upgradeRole " + level); }
}
