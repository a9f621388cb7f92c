/*
 * Each builder in this stub only collects string values into a GismEvent named register or pay.
 */
package com.gism.sdk;

import com.gism.sdk.event.CustomGismEvent;

/** Stand-in for the UC (Gism) event builders (not served by any reachable registry). */
public class GismEventBuilder {
    public static Builder onRegisterEvent() { return new Builder("register"); }

    public static Builder onPayEvent() { return new Builder("pay"); }

    public static CustomGismEvent.Builder onCustomEvent() { return new CustomGismEvent.Builder(); }

    public static class Builder {
        private final GismEvent event;

        Builder(String name) { event = new GismEvent(name); }

        private Builder put(String key, Object value) { event.values.put(key, String.valueOf(value)); return this; }

        public Builder isRegisterSuccess(boolean success) { return put("success", success); }

        public Builder registerType(String type) { return put("type", type); }

        public Builder isPaySuccess(boolean success) { return put("success", success); }

        public Builder payAmount(float amount) { return put("amount", amount); }

        public GismEvent build() { return event; }
    }
}
