/*
 * Writes each message to this class's Log, at debug level with the provider name when the provider
 * is known, and at info level without it when the provider is null or "Unknown". stackLevel is not
 * used.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.App;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class LogcatAdLogger implements AdLogger
{
    private static Log LOG = LogFactory.createLogger("LogcatAdLogger", App.logLevel);

    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
        if (provider != null && !provider.equals("Unknown"))
            LOG.debug("%s (%s): %s", eventType, provider, message);
        else
            LOG.info("%s: %s", eventType, message);
    }

}
