/*
 * Routes values, messages and exceptions to Crashlytics, while usage and timed events meet a
 * reject-all filter and empty handlers. Crashlytics setup and a listener for background-state
 * changes are guarded by a static flag, so later instances skip them. That listener records
 * visibility, foreground state and locale.
 */
package com.zenrolio.foundation.fabric;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.zenrolio.foundation.android.BackgroundStateLifecycleHandler;
import com.zenrolio.foundation.logging.AbstractUsageLogger;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.logging.Event;
import com.zenrolio.foundation.platform.PlatformBase;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/**
 * UsageLogger wrappers around Fabric.
 */
public final class FabricUsageLogger extends AbstractUsageLogger
{
    private static boolean initialized;

    public FabricUsageLogger(Context context)
    {
        if (!initialized)
        {
            Fabric.with(context, new Crashlytics());

            BackgroundStateLifecycleHandler.addStateListener(new Runnable() {
                @Override
                public final void run() {
                    // These values go through the platform lifetime logger rather than straight to
                    // Crashlytics.
                    Logger logger = PlatformBase.getInstance().getLifetime();
                    logger.logValue("appVisible", BackgroundStateLifecycleHandler.isVisible());
                    logger.logValue("appForeground", BackgroundStateLifecycleHandler.isInForeground());
                    logger.logValue("locale", Locale.getDefault().toString());
                }
            });

            initialized = true;
        }
        
        // Every instance, not only the first, gets the reject-all filter.
        filter = rejectAll;
    }

    @Override
    public final void logValue(String key, Object value)
    {
        // Null values are stored as the text "(null)"; all other values use toString.
        Crashlytics.setString(key, value == null ? "(null)" : value.toString());
    }

    @Override
    public final void logException(String message, Throwable throwable)
    {
        Crashlytics.log(message);
        Crashlytics.logException(throwable);
    }

    @Override
    public final void logMessage(String message)
    {
        Crashlytics.log(message);
    }

    @Override
    protected final void onEvent(Event event)
    {
    }

    @Override
    protected final void onTimedEvent(Event event, long durationMillis)
    {
    }
}
