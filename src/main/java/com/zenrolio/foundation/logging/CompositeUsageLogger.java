/*
 * Fans logging out to a fixed list of child usage loggers. Plain values, messages and exceptions
 * go to every child. The event hooks are called on a child only if that child's own filter accepts
 * the event, on top of this logger's filter. Timing is tracked once here, and children receive the
 * computed duration through onTimedEvent instead of using their own start-time tracking.
 */
package com.zenrolio.foundation.logging;

import java.util.ArrayList;
import java.util.Collections;

public final class CompositeUsageLogger extends AbstractUsageLogger {
    private final ArrayList<AbstractUsageLogger> loggers;

    /**
     * Create a logger that forwards events to a collection of other loggers
     *
     * @param loggers one or more loggers to which to forward events to
     */
    public CompositeUsageLogger(AbstractUsageLogger... loggers) {
        this.loggers = new ArrayList<AbstractUsageLogger>();
        // A null or empty argument list is rejected with a RuntimeException. Otherwise the loggers
        // are kept in argument order, which is the order in which they are called.
        if (loggers != null && loggers.length > 0)
            Collections.addAll(this.loggers, loggers);
        else
            throw new RuntimeException("At least one logger must be supplied");
    }

    @Override
    public final void logValue(String name, Object value) {
        for (Logger logger : loggers) {
            logger.logValue(name, value);
        }
    }

    @Override
    public final void logException(String msg, Throwable e) {
        for (Logger logger : loggers) {
            logger.logException(msg, e);
        }
    }

    @Override
    public final void logMessage(String msg) {
        for (Logger logger : loggers) {
            logger.logMessage(msg);
        }
    }

    @Override
    protected final void onEvent(Event event) {
        for (AbstractUsageLogger logger : loggers) {
            if (logger.isEnabled(event))
                logger.onEvent(event);
        }
    }

    @Override
    protected final void onStartTimedEvent(Event event) {
        super.onStartTimedEvent(event);
        for (AbstractUsageLogger logger : loggers) {
            if (logger.isEnabled(event))
                logger.onStartTimedEvent(event);
        }
    }

    @Override
    protected final void onTimedEvent(Event event, long duration) {
        for (AbstractUsageLogger logger : loggers) {
            if (logger.isEnabled(event))
                logger.onTimedEvent(event, duration);
        }
    }
}
