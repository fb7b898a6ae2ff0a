package com.zenrolio.foundation.logging;

/**
 * Logger implementation injector
 */
public interface LoggerFactory {
    /**
     * Called at most once per AsyncUsageLogger, on a background thread.
     */
    Logger createLogger();
}
