/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics is not served). Settings become
 * hit parameters; send() writes the hit to the Android log (tag "GAv4") when the logger's level is
 * INFO or lower, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "GAv4";

    private final GoogleAnalytics.AnalyticsLogger logger;
    private final Map<String, String> params = new TreeMap<String, String>();
    private volatile boolean autoActivityTracking;
    private volatile boolean exceptionReporting;
    private volatile long sessionTimeoutSeconds = 30 * 60;

    Tracker(String trackingId, GoogleAnalytics.AnalyticsLogger logger) {
        this.logger = logger;
        params.put("&tid", trackingId);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : "0");
    }

    /**
     * This only sets a flag that shows in logged hits. Google Analytics instead installs a handler
     * that reports uncaught exceptions as hits, which this stub never does.
     */
    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    /**
     * The value only shows in log lines. No session is ever started or ended, unlike Google
     * Analytics, which starts a new session after the app stays in the background this long.
     */
    public void setSessionTimeout(long seconds) {
        sessionTimeoutSeconds = seconds;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all;
        synchronized (params) {
            all = new TreeMap<String, String>(params);
        }

        all.putAll(hit);
        if (logger.logLevel <= Logger.LogLevel.INFO) {
            Log.i(TAG, "Hit (session timeout " + sessionTimeoutSeconds + " s, exception reporting "
                    + exceptionReporting + "): " + all);
        }
    }

    void reportActivity(Activity activity) {
        if (autoActivityTracking) {
            Map<String, String> hit = new TreeMap<String, String>();
            hit.put("&t", "screenview");
            hit.put("&cd", activity.getClass().getName());
            send(hit);
        }
    }

    private void set(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }
}
