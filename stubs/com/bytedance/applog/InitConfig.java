/*
 * Each setter only appends key=value to settings and logs it, unlike AppLog, whose settings
 * configure the SDK.
 */
package com.bytedance.applog;

import android.util.Log;

/** Stand-in for the Toutiao (Ocean Engine) AppLog SDK, which no reachable registry serves: keeps and logs its settings. */
public class InitConfig {
    final StringBuilder settings = new StringBuilder();

    public InitConfig(String aid, String appName) {
        set("aid", aid + "/" + appName);
    }

    private InitConfig set(String key, Object value) {
        settings.append(key).append('=').append(value).append(' ');
        Log.i("AppLog", "InitConfig " + key + "=" + value);
        return this;
    }

    public void setUriConfig(int config) { set("uriConfig", config); }

    public void setEnablePlay(boolean enable) { set("enablePlay", enable); }

    public void setImeiEnable(boolean enable) { set("imeiEnable", enable); }

    public void setAutoTrackEnabled(boolean enable) { set("autoTrack", enable); }

    public void setLogEnable(boolean enable) { set("logEnable", enable); }

    public void setChannel(String channel) { set("channel", channel); }
}
