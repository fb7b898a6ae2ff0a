/*
 * Schedules actions onto a Looper through a Handler, implementing ExecutionContext with post,
 * postDelayed and removeCallbacks. IdleActionHandler runs an action once when the queue goes idle.
 * It does so only if the scheduler's public generation counter still holds the value it had when
 * the handler was made. Changing generation therefore invalidates every pending idle action at
 * once.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.zenrolio.foundation.util.threading.execution.ExecutionContext;

import delegates.Action;

public class LooperScheduler implements ExecutionContext {

    public final MessageQueue messageQueue;
    public final Handler handler;
    /**
     * Starts at 1. Changing it makes every IdleActionHandler created earlier skip its action.
     */
    public int generation;

    public LooperScheduler(Looper looper, MessageQueue messageQueue) {
        this.messageQueue = messageQueue;
        handler = new Handler(looper);
        generation = 1;
    }


    @Override
    public final void schedule(final Action action) {
        handler.post(action);
    }

    @Override
    public final void scheduleDelayed(final Action action, final int delay) {
        // delay is in milliseconds, the unit Handler.postDelayed takes.
        handler.postDelayed(action, delay);
    }

    @Override
    public final void cancel(Action action) {
        handler.removeCallbacks(action);
    }

    public static final class IdleActionHandler implements MessageQueue.IdleHandler {
        final LooperScheduler scheduler;
        final Action action;

        private int generation;

        public IdleActionHandler(LooperScheduler scheduler, Action action) {
            this.scheduler = scheduler;
            this.action = action;
            this.generation = this.scheduler.generation;
        }

        // Runs the action only if the scheduler's generation has not changed since creation.
        @Override
        public final boolean queueIdle() {
            if (this.scheduler.generation == this.generation) {
                this.action.invoke();
            }

            // Returning false removes the handler after one idle pass, whether or not the action
            // ran.
            return false;
        }
    }
}
