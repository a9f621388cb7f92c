package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in: one attribution event (a name and its values), as GismSDK.onEvent takes it. */
public class GismEvent {
    public String name;
    public final Map<String, String> values = new LinkedHashMap<>();

    public GismEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + values;
    }
}
