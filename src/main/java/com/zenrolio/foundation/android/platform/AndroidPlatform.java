/*
 * Android implementation of PlatformBase, registered as the global instance by install, which may
 * be called only once. log routes messages to android.util.Log according to a type string.
 * isEnabled reports whether the app is built debuggable, and caches that answer. isSupported tells
 * whether the caller runs on the main thread. getName builds a display name from the device
 * manufacturer and model.
 */
package com.zenrolio.foundation.android.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.util.Strings;

public final class AndroidPlatform extends PlatformBase {
    /**
     * Null until isEnabled first reads the application flags; after that it holds the cached
     * answer.
     */
    private Boolean debuggable;


    @Override
    public final void log(String key, String context, String type, String message, Object... params) {
        // Formatting runs only when arguments are given, so a message with no params is logged
        // exactly as written.
        if (params.length > 0) {
            message = Strings.format(message, params);
        }

        if (!Strings.isNullOrEmpty(context)) {
            message += " (context: " + context + ")";
        }

        // INFO maps to info, ERROR and FATAL both map to error, and WARN maps to warning. Any
        // other type string falls through to debug.
        if (type.equals("INFO")) {
            android.util.Log.i(key, message);
        } else if (type.equals("ERROR") || type.equals("FATAL")) {
            android.util.Log.e(key, message);
        } else if (type.equals("WARN")) {
            android.util.Log.w(key, message);
        } else {
            android.util.Log.d(key, message);
        }
    }


    @Override
    public final boolean isEnabled() {
        if (debuggable == null) {
            Context context = ApplicationDelegateBase.getInstance();
            // Needs the application instance to exist by the first call; later calls reuse the
            // cached flag.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return debuggable;
    }


    @Override
    public final boolean isSupported() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }


    @Override
    public final String getName() {
        String manufacturer = (Build.MANUFACTURER == null) ?
                 "" : Build.MANUFACTURER;

        String model = (Build.MODEL == null) ?
                 "" : Build.MODEL;

        // Example: manufacturer "zeta" with model "Zeta X1" keeps the model as it is, because it
        // already starts with the manufacturer when case is ignored. Model "X1" becomes "zeta X1",
        // and the capitalising step then turns it into "Zeta X1".
        if (!Strings.isNullOrEmpty(manufacturer) &&
                !model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = manufacturer + " " + model;
        }

        if (model.length() > 0) {
            model = model.substring(0, 1).toUpperCase() + model.substring(1);
        }

        return model;
    }


    public static void install() {
        AndroidPlatform platform = new AndroidPlatform();

        // The new instance is built before the check but assigned only if none exists. A second
        // install therefore throws and leaves the first instance in place.
        if (PlatformBase.instance != null) {
            throw new UnsupportedOperationException("Cannot Initialize " +
                "PlatformSpecific twice.");
        }

        PlatformBase.instance = platform;
    }

}
