package com.zenrolio.foundation.android.platform;

import android.os.MessageQueue;

import delegates.Action;

public final class LooperScheduler$1 implements MessageQueue.IdleHandler {
    final LooperScheduler this$0;
    final Action action;

    private int generation;

    public LooperScheduler$1(LooperScheduler scheduler, Action action) {
        this.this$0 = scheduler;
        this.action = action;
        // Snapshot taken at construction. Changing the scheduler's generation afterwards skips
        // this action.
        this.generation = this.this$0.generation;
    }

    // Runs the action only if the scheduler's generation has not changed since creation.
    @Override
    public final boolean queueIdle() {
        if (this.this$0.generation == this.generation) {
            this.action.invoke();
        }

        // Returning false unregisters the handler after one idle pass, whether or not the action
        // ran.
        return false;
    }
}
