package com.zenrolio.foundation.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's uncaught exception handler: records in the app settings that an exception went
 * unhandled, then hands it to the handler it replaced. An exception that an added filter handles
 * (an ad SDK's, say) is not recorded as the app's own.
 */
public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final List<ExceptionFilter> filters = new CopyOnWriteArrayList<ExceptionFilter>();
    private final Thread.UncaughtExceptionHandler previous;

    private GlobalExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Puts this handler on top again when another one (a crash reporter) took its place.
     */
    public static synchronized void ensureUncaughtHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof GlobalExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(current));
        }
    }

    public static void addExceptionFilter(ExceptionFilter filter) {
        filters.add(filter);
    }

    private static boolean isHandled(Throwable error) {
        for (ExceptionFilter filter : filters) {
            if (filter.isHandled(error)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        ApplicationDelegateBase application = ApplicationDelegateBase.getInstance();
        if (application != null && application.settings != null && !isHandled(error)) {
            application.settings.markExceptionThrown();
        }

        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
