package com.zenrolio.foundation.advertising;

import delegates.Action;

/**
 * Where ad code runs its work: on the UI thread, at once or after a delay in milliseconds.
 */
public interface IAdExecutionContext {

    void scheduleOnUiThread(Action action);

    void scheduleOnUiThread(Action action, int delayMillis);

    void cancelAction(Action action);
}
