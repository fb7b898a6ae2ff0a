/*
 * Stand-in for Crashlytics (com.crashlytics.android), which no registry serves any more. Only the
 * members the foundation calls. Once Fabric.with has started it, what it is handed (log lines,
 * keys, non-fatal exceptions) is written to the Android log (tag "Crashlytics"); before that,
 * calls are dropped with a warning, as the service does. Nothing leaves the machine.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    static final String TAG = "Crashlytics";
    private static volatile Crashlytics started;

    @Override
    protected void onStart() {
        started = this;
    }

    public static void log(String message) {
        if (isStarted()) {
            Log.i(TAG, message);
        }
    }

    public static void setString(String key, String value) {
        if (isStarted()) {
            Log.i(TAG, "key " + key + "=" + value);
        }
    }

    public static void logException(Throwable throwable) {
        if (isStarted()) {
            Log.w(TAG, "Non-fatal exception", throwable);
        }
    }

    private static boolean isStarted() {
        if (started == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) first");
            return false;
        }

        return true;
    }
}
