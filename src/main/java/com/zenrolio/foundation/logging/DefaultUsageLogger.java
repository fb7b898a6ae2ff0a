/*
 * Writes usage events to the application log at fixed levels. Values go at debug, exceptions and
 * single or started events at warn, and finished timed events at info together with their
 * duration. logMessage is not overridden, so plain messages go to the base class's empty method.
 */
package com.zenrolio.foundation.logging;

import com.zenrolio.App;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.util.logging.LogLevel;

/**
 * Default Usage Logger - writes events to the log
 */
public final class DefaultUsageLogger extends AbstractUsageLogger {
    private final Log log;

    public DefaultUsageLogger() {
        this(App.logLevel);
    }

    public DefaultUsageLogger(LogLevel logLevel) {
        super(logLevel);
        // A log separate from the base class's internal one.
        log = LogFactory.createLogger("DefaultUsageLogger", logLevel);
    }

    @Override
    public final void logValue(String name, Object value) {
        log.debug("LogSessionState: %s=%s", name, value);
    }

    @Override
    public final void logException(String msg, Throwable e) {
        log.warn("%s: %s", msg, Strings.describe(e));
        // Also prints the full stack trace to standard error.
        e.printStackTrace();
    }

    @Override
    protected final void onEvent(Event event) {
        log.warn("%s: %s", "LogEvent", event);
    }

    @Override
    protected final void onStartTimedEvent(Event event) {
        log.warn("%s: %s", "StartTimedEvent", event);
    }

    @Override
    protected final void onTimedEvent(Event event, long duration) {
        log.info("%s: %s %d", "EndTimedEvent", event, duration);
    }
}
