/*
 * Defers all logging until the injected factory has built a real Logger off the main thread. After
 * the base class has filtered and timed a call, the call is wrapped as a LogAction and appended to
 * a concurrent queue. The first enqueue schedules a background task that creates the logger. When
 * that task completes, it installs the global exception handler, publishes the logger, marks the
 * instance ready and drains the queue. Once the instance is ready, every enqueue starts a
 * background task that replays the queued actions in order against the real logger.
 */
package com.zenrolio.foundation.logging;

import android.os.AsyncTask;

import com.zenrolio.foundation.android.GlobalExceptionHandler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncUsageLogger extends AbstractUsageLogger {
    final LoggerFactory loggerFactory;
    /**
     * Holds actions from any thread until a drain applies them, so calls made before the logger
     * exists wait here.
     */
    private final ConcurrentLinkedQueue<LogAction> pendingEvents;
    Logger logger;
    /**
     * Set only after logger is assigned; the atomic write makes that assignment visible to any
     * thread that then reads true.
     */
    AtomicBoolean ready;
    /**
     * Guards the factory task so it is started at most once per instance.
     */
    private AtomicBoolean scheduled;

    public AsyncUsageLogger(LoggerFactory loggerFactory) {
        super();
        pendingEvents = new ConcurrentLinkedQueue<LogAction>();
        ready = new AtomicBoolean(false);
        scheduled = new AtomicBoolean(false);
        this.loggerFactory = loggerFactory;
    }

    @Override
    public final void logValue(final String eventName, final Object value) {
        enqueue(new ObjectEvent(eventName, value));
    }

    @Override
    public final void logException(final String message, final Throwable error) {
        enqueue(new ThrowableEvent(message, error));
    }

    @Override
    public final void logMessage(final String message) {
        enqueue(new MessageEvent(message));
    }

    @Override
    protected final void onEvent(final Event event) {
        enqueue(new SingleEvent(event));
    }

    @Override
    protected final void onStartTimedEvent(final Event event) {
        enqueue(new TimedEvent(true, event));
    }

    @Override
    protected final void onTimedEvent(final Event event, final long duration) {
        enqueue(new TimedEvent(false, event));
    }

    /**
     * Synchronized so that callers cannot interleave the ready check and the scheduling decision.
     */
    private synchronized void enqueue(LogAction action) {
        pendingEvents.add(action);
        if (ready.get()) {
            drain();
        } else {
            // Create the real logger once, in the background, then flush the queue
            if (scheduled.compareAndSet(false, true)) {
                new AsyncTask<Void, Void, Logger>() {
                    @Override
                    protected final Logger doInBackground(final Void[] objects) {
                        return loggerFactory.createLogger();
                    }

                    @Override
                    protected final void onPostExecute(final Logger logger) {
                        // onPostExecute runs on the main thread, so the handler install, the
                        // logger assignment and the first drain all happen there.
                        GlobalExceptionHandler.ensureUncaughtHandler();
                        AsyncUsageLogger.this.logger = logger;
                        AsyncUsageLogger.this.ready.set(true);
                        AsyncUsageLogger.this.drain();
                    }
                }.execute();
            }
        }
    }

    /**
     * Each call starts a new background task, so several drains may run at once. That is why a
     * poll can find the queue already empty.
     */
    final void drain() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected final Void doInBackground(Void[] params) {
                while (!pendingEvents.isEmpty()) {
                    LogAction action = pendingEvents.poll();
                    // poll returns null if another drain took the last action after the isEmpty
                    // check.
                    if (action != null) action.apply(logger);
                }
                return null;
            }

        }.execute();
    }

    private final class TimedEvent implements LogAction {
        private final boolean isStart;
        private Event event;

        TimedEvent(boolean isStart, Event event) {
            this.isStart = isStart;
            this.event = event;
        }

        @Override
        public final void apply(Logger logger) {
            if (isStart) logger.endTimedEvent(event);
            else logger.logEvent(event);
        }
    }

    private final class ObjectEvent implements LogAction {
        private final String eventName;
        private final Object value;

        ObjectEvent(String eventName, Object value) {
            this.eventName = eventName;
            this.value = value;
        }

        @Override
        public final void apply(Logger logger) {
            logger.logValue(eventName, value);
        }
    }

    private final class ThrowableEvent implements LogAction {
        private String message;
        private Throwable error;

        ThrowableEvent(String message, Throwable error) {
            this.message = message;
            this.error = error;
        }

        @Override
        public final void apply(Logger logger) {
            logger.logException(message, error);
        }
    }

    private static final class MessageEvent implements LogAction {
        private final String message;

        MessageEvent(String message) {
            this.message = message;
        }

        @Override
        public final void apply(Logger logger) {
            logger.logMessage(message);
        }
    }

    private final class SingleEvent implements LogAction {
        private final Event event;

        SingleEvent(Event event) {
            this.event = event;
        }

        @Override
        public final void apply(final Logger logger) {
            logger.startTimedEvent(event);
        }
    }

    /**
     * One deferred call on the real logger, captured together with its arguments.
     */
    private interface LogAction {
        void apply(Logger logger);
    }
}
