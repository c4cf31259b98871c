// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. Initialized at the app's start (MainApplication), it
// evaluates the projects it holds against the user properties set; "Error" before that.
package com.pririmex.digital;

import java.util.HashMap;
import java.util.Map;

/** The SDK's user properties (string values by key). */
public final class PririmexProperties {
    private final Map<String, String> values = new HashMap<>();

    public synchronized void setString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }
}
