package com.zenrolio.foundation.logging;

public interface Logger {
    /**
     * Logs simple message
     */
    void logMessage(String message);

    /**
     * Logs a named value
     */
    void logValue(String name, Object value);

    /**
     * AbstractUsageLogger joins message and error with a space and passes them to logException.
     */
    @Deprecated
    void logMessageWithError(String message, String error, Throwable exception);

    /**
     * Logs message with error
     */
    void logException(String msg, Throwable error);

    /**
     * In AbstractUsageLogger this passes the filter, then takes the START path.
     */
    @Deprecated
    /**
     * Log simple event
     */
    void logEventName(String info);

    void startTimedEvent(Event info);

    void endTimedEvent(Event info);

    void logEvent(Event info);
}
