/*
 * Base for usage loggers. The public event methods pass each event through the current filter and,
 * if it is accepted, dispatch it by kind to protected hooks that subclasses implement. A
 * StartTimeTracker, keyed by the event's string form and hash code, stores a monotonic start time
 * in one branch. In another branch it removes that time to compute the elapsed milliseconds passed
 * to onTimedEvent. The filter starts as acceptAll and, being protected, can be swapped by
 * subclasses. Value and message logging do nothing here unless overridden, and logMessageWithError
 * funnels into logException.
 */
package com.zenrolio.foundation.logging;

import com.zenrolio.App;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.util.logging.LogLevel;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUsageLogger implements Logger {

    /**
     * Shared filters for switching a logger entirely off or on.
     */
    public static final EventFilter rejectAll = new EventFilter() {
        @Override
        public final boolean accepts(final Event info) {
            return false;
        }
    };
    public static final EventFilter acceptAll = new EventFilter() {
        @Override
        public final boolean accepts(final Event info) {
            return true;
        }
    };
    private final Log log;
    private final StartTimeTracker startTimes;
    protected EventFilter filter;

    public AbstractUsageLogger(LogLevel logLevel) {
        // Internal log, used only for warnings about unmatched timing calls.
        log = LogFactory.createLogger("BaseUsageLogger", logLevel);
        filter = acceptAll;
        startTimes = new StartTimeTracker();
    }

    public AbstractUsageLogger() {
        // Falls back to the application-wide log level.
        this(App.logLevel);
    }

    @Override
    public final void startTimedEvent(final Event info) {
        dispatchIfEnabled(EventKind.START, info);
    }

    @Override
    public final void endTimedEvent(final Event info) {
        dispatchIfEnabled(EventKind.END, info);
    }

    @Override
    public final void logEvent(final Event info) {
        dispatchIfEnabled(EventKind.SINGLE, info);
    }

    @Override
    public void logValue(String name, Object value) {
    }

    @Override
    public void logMessage(String s) {

    }

    @Override
    public final void logMessageWithError(final String message, final String error, final Throwable exception) {
        // Message and error text are joined with a single space; for example "Upload failed" and
        // "timeout" become "Upload failed timeout".
        logException(message + " " + error, exception);
    }

    @Override
    public final void logEventName(final String eventName) {
        // Builds an event from the name alone, with its other two fields null, and sends it to
        // onEvent when the filter accepts it.
        Event info = new Event(eventName, null, null);
        if (isEnabled(info)) {
            dispatch(EventKind.START, info);
        }
    }

    protected abstract void onEvent(Event event);

    protected void onStartTimedEvent(Event event) {
    }

    protected abstract void onTimedEvent(Event event, long duration);

    private void dispatch(int kind, Event event) {
        // Stays -1 unless a stored start time is found, which keeps onTimedEvent from firing for
        // an unmatched event.
        long duration = -1;
        switch (kind) {
            case EventKind.START:
                onEvent(event);
                break;
            case EventKind.END:
                // If a start time already exists for this key, the earlier time is kept and only a
                // warning is logged. onStartTimedEvent still runs either way.
                if (startTimes.isStarted(event)) {
                    log.warn("Trying to log start event twice:" + event.toString());
                } else {
                    startTimes.startTimes.put(StartTimeTracker.keyOf(event), Uptime.monotonicMillis());
                }

                onStartTimedEvent(event);
                break;
            case EventKind.SINGLE:
                if (startTimes.isStarted(event)) {
                    // remove both reads and clears the start time, so the same key can be timed
                    // again. For example, a start at 1000 ms and an end at 1250 ms gives 250.
                    duration = Uptime.monotonicMillis() - startTimes.startTimes.remove(StartTimeTracker.keyOf(event));
                } else {
                    log.warn("Trying to log end event without corresponding start:" + event.toString());
                }

                if (duration >= 0L) {
                    onTimedEvent(event, duration);
                }
                break;
        }

    }

    protected final boolean isEnabled(Event event) {
        // CompositeUsageLogger also calls this to apply each child's own filter.
        return filter.accepts(event);
    }

    private void dispatchIfEnabled(final int kind, Event info) {
        if (isEnabled(info)) {
            dispatch(kind, info);
        }
    }

    static final class StartTimeTracker {
        final Map<String, Long> startTimes;

        public StartTimeTracker() {
            startTimes = new HashMap<String, Long>();
        }

        public final boolean isStarted(final Event info) {
            String key = keyOf(info);
            return startTimes.containsKey(key);
        }

        static String keyOf(Event info) {
            // Events with equal string forms and equal hash codes share one key, so overlapping
            // timings of such events collide. For example, hash 255 yields the suffix "@ff".
            return info.toString() + "@" + Integer.toHexString(info.hashCode());
        }
    }

    private static final class EventKind {
        /**
         * Plain int constants; dispatch ignores any other value.
         */
        public static final int START = 1;
        public static final int END = 2;
        public static final int SINGLE = 3;

        protected EventKind() {
        }
    }
}
