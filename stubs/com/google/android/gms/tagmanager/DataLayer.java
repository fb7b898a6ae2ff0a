/*
 * Stand-in for Google Tag Manager's DataLayer (com.google.android.gms.tagmanager, not served):
 * keeps the values pushed to it; with verbose logging on, each push is written to the Android log.
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataLayer {
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
    private final TagManager tagManager;

    DataLayer(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    public void push(String key, Object value) {
        values.put(key, value);
        if (tagManager.verbose) {
            Log.v(TagManager.TAG, "DataLayer push " + key + "=" + value);
        }
    }
}
