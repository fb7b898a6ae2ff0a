package com.zenrolio.foundation.util.threading.execution;

import delegates.Action;

/**
 * Runs actions on the thread it stands for, at once or after a delay in milliseconds, until
 * cancelled.
 */
public interface ExecutionContext {

    void schedule(Action action);

    void scheduleDelayed(Action action, int delayMillis);

    void cancel(Action action);
}
