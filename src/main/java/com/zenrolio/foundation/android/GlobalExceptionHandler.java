package com.zenrolio.foundation.android;

/**
 * The process's uncaught exception handler: records in the app settings that an exception went
 * unhandled, then hands it to the handler it replaced.
 */
public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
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

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        ApplicationDelegateBase application = ApplicationDelegateBase.getInstance();
        if (application != null && application.settings != null) {
            application.settings.markExceptionThrown();
        }

        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
