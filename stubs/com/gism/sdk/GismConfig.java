/*
 * Builder setters in this stub only store three fields, which toString prints.
 */
package com.gism.sdk;

import android.app.Application;

/** Stand-in for the UC (Gism) attribution SDK config (not served by any reachable registry). */
public class GismConfig {
    String appId, appName, appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String id) { config.appId = id; return this; }

        public Builder appName(String name) { config.appName = name; return this; }

        public Builder appChannel(String channel) { config.appChannel = channel; return this; }

        public GismConfig build() { return config; }
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " channel=" + appChannel;
    }
}
