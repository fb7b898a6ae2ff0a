/*
 * Stand-in for Google Tag Manager's Container (com.google.android.gms.tagmanager, not served):
 * values read from a container file, a JSON object of keys and values. Missing keys give "", 0 and
 * false as in Tag Manager; a non-string value is returned as its JSON text.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final String containerId;
    private final JSONObject values;
    private final boolean isDefault;
    private final long lastRefreshTime;

    Container(String containerId, JSONObject values, boolean isDefault, long lastRefreshTime) {
        this.containerId = containerId;
        this.values = values;
        this.isDefault = isDefault;
        this.lastRefreshTime = lastRefreshTime;
    }

    public String getContainerId() {
        return containerId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public String getString(String key) {
        Object value = values.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public long getLong(String key) {
        return values.optLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }
}
