/*
 * Setters only store fields, and toString calls getOAID on the proxy, so logging the config runs
 * it.
 */
package com.kwai.monitor.log;

import android.content.Context;

/** Stand-in for the Kuaishou monitor SDK config (not served by any reachable registry). */
public class TurboConfig {
    String appId, appName, appChannel;
    boolean debug;
    OAIDProxy oaidProxy;

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " channel=" + appChannel + " debug=" + debug
                + " oaid=" + (oaidProxy == null ? null : oaidProxy.getOAID());
    }

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }

        public TurboConfigBuilder setAppId(String id) { config.appId = id; return this; }

        public TurboConfigBuilder setAppName(String name) { config.appName = name; return this; }

        public TurboConfigBuilder setAppChannel(String channel) { config.appChannel = channel; return this; }

        public TurboConfigBuilder setEnableDebug(boolean debug) { config.debug = debug; return this; }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) { config.oaidProxy = proxy; return this; }

        public TurboConfig build() { return config; }
    }
}
