package com.zenrolio.foundation.android;

/**
 * Recognises uncaught exceptions that are not the app's own fault (an ad SDK's, say).
 */
public interface ExceptionFilter {
    boolean isHandled(Throwable exception);
}
