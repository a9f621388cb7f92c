package com.gism.sdk.event;

import com.gism.sdk.GismEvent;

/** Stand-in for the UC (Gism) custom event (not served by any reachable registry). */
public class CustomGismEvent extends GismEvent {
    CustomGismEvent() {
        super("custom");
    }

    public static class Builder {
        private final CustomGismEvent event = new CustomGismEvent();

        public Builder action(String action) { event.name = action; return this; }

        public Builder putKeyValue(String key, String value) { event.values.put(key, value); return this; }

        public CustomGismEvent build() { return event; }
    }
}
