/*
 * Passes a message to the wrapped logger only if at least minIntervalSeconds have passed on the
 * monotonic clock since the last message it delivered; otherwise the message is dropped and an
 * info line is written instead.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.App;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogger;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class ThrottledAdLogger implements AdLogger
{
    private static Log LOG = LogFactory.createLogger("ThrottledAdLogger", App.logLevel); 

    private final AdLogger delegate;
    private final int minIntervalSeconds;
    /**
     * Updated only when a message is delivered, so dropped messages do not extend the quiet
     * period.
     */
    private long lastLogTime;

    public ThrottledAdLogger(AdLogger delegate, int minIntervalSeconds)
    {
        this.delegate = delegate;
        this.minIntervalSeconds = minIntervalSeconds;
    }

    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
        long now = Uptime.monotonicMillis();
        // With an interval of 2, a message 1500 ms after the last delivered one is dropped and one
        // 2000 ms after it is delivered.
        if (now - lastLogTime < minIntervalSeconds * 1000)
        {
            LOG.info("Discarding ad log message: %s: %s: %s", eventType, provider, message);
        }
        else
        {
            delegate.log(provider, eventType, message, stackLevel);
            lastLogTime = now;
        }
    }

}
