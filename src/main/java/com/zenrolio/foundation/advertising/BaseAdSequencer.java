/*
 * Runs an ad state machine one step at a time. Subclasses call moveNextState with a named action
 * and a delay, and the sequencer either runs the action at once or schedules it on the UI thread
 * through the execution context. A sequence counter makes older scheduled callbacks do nothing
 * whenever a new state is set. Pausing blocks execution and, if a timed action was scheduled,
 * stores a resume callback that re-issues it with the delay that is left. Destroying or disabling
 * stops it for good, and status changes go to both diagnostics and the log.
 */
package com.zenrolio.foundation.advertising;

import delegates.Action;

import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;

public abstract class BaseAdSequencer implements IAdSequencer
{
    private final IAdExecutionContext executionContext;
    private final Log log;
    private final IAdDiagnostics adDiagnostics;
    protected IAdUnitMediator adUnitMediator;
    private boolean stopped;
    private boolean paused;
    /**
     * Incremented on every moveNextState. A scheduled callback runs only if the id it captured
     * still equals this value.
     */
    private int sequenceId;
    private StateAction nextStateAction;
    private int delayMilliseconds;
    private int nextActionSequenceId;
    /**
     * Holds the monotonic time at which the scheduled delay ends (now plus the delay), which
     * getRemainingActionDelayMillis compares against.
     */
    private long delayStartTimeMilliseconds;
    private boolean scheduledNextAction;
    private Action onResumeAction;

    protected BaseAdSequencer(
            final IAdExecutionContext executionContext,
            final Log log,
            final IAdDiagnostics adDiagnostics,
            final IAdUnitMediator adUnitMediator)
    {
        this.executionContext = executionContext;
        this.log = log;
        this.adDiagnostics = adDiagnostics;
        this.adUnitMediator = adUnitMediator;
    }

    @Override
    public void resumeAds()
    {
        paused = false;
        // The callback is taken and cleared first, so it runs at most once per pause.
        final Action onResumeActionCopy = onResumeAction;
        onResumeAction = null;

        setStatus("Resuming ads");

        if (onResumeActionCopy != null)
        {
            onResumeActionCopy.invoke();
        }
        // An action set while paused, with nothing scheduled, runs or is scheduled now.
        processPendingAction();

        adUnitMediator.resumeAds();
    }

    @Override
    public void pauseAds()
    {
        paused = true;

        setStatus("Pausing ads");

        // While paused, the already scheduled callback finds canExecuteNextAction false and does
        // nothing. The callback built here therefore re-issues the same action with whatever part
        // of its delay is left.
        if (scheduledNextAction)
        {
            onResumeAction = new Action()
            {
                @Override
                public void invoke()
                {
                    StateAction action = nextStateAction;
                    int remainingActionDelayMillis = getRemainingActionDelayMillis();
                    moveNextState(action, Math.max(remainingActionDelayMillis, 0));
                }
            };
        }

        adUnitMediator.pauseAds();
    }

    @Override
    public void destroyAds()
    {
        stopped = true;
        adUnitMediator.destroyAds();
    }

    protected void setStatus(final String status)
    {
        adDiagnostics.setAdSequencerStatus(status);
        log.info(status);
    }

    protected void disable()
    {
        setStatus("Stopped ads (permanently)");
        stopped = true;
    }

    protected void moveNextState(StateAction action, int delayMilliseconds)
    {
        // Cancelling first increments sequenceId, so any callback already scheduled for the
        // previous action becomes a no-op.
        cancelNextAction();

        nextStateAction = action;
        this.delayMilliseconds = delayMilliseconds;

        processPendingAction();
    }

    private void cancelNextAction()
    {
        sequenceId++;

        if (nextStateAction != null)
        {
            log.warn("Ignored pending ad sequence state: %d - %s", nextActionSequenceId, nextStateAction.getName());
        }

        nextStateAction = null;
        scheduledNextAction = false;
    }

    protected int getRemainingActionDelayMillis()
    {
        long currentTimeInMilliseconds = Uptime.monotonicMillis();

        // For example, if the delay ends at 10000 and now is 9400, the result is 600 ms. Once now
        // passes 10000, the result is 0.
        if (delayStartTimeMilliseconds < currentTimeInMilliseconds)
        {
            return 0;
        }
        else
        {
            return (int)(delayStartTimeMilliseconds - currentTimeInMilliseconds);
        }
    }

    protected boolean isActive()
    {
        return canExecuteNextAction();
    }

    private void processPendingAction()
    {
        // Nothing happens while stopped, while paused, with no action set, or when a callback is
        // already scheduled. A zero delay runs the action synchronously.
        if (!canExecuteNextAction() || scheduledNextAction)
        {
            return;
        }

        if (delayMilliseconds == 0)
        {
            completePendingChange();
        }
        else
        {
            nextActionSequenceId = sequenceId;
            log.debug("Pending ad sequence state: %d - %s (in %d ms)", nextActionSequenceId, nextStateAction.getName(), delayMilliseconds);

            delayStartTimeMilliseconds = Uptime.monotonicMillis() + delayMilliseconds;

            executionContext.scheduleOnUiThread(new Action() 
            {
                // Captured when the callback is scheduled and compared with sequenceId when it
                // fires.
                final int capturedNextActionSequenceId = nextActionSequenceId;
                @Override
                public void invoke() 
                {
                    if (canExecuteNextAction() && capturedNextActionSequenceId == sequenceId)
                    {
                        completePendingChange();
                    }
                }
            }, delayMilliseconds);
            
            scheduledNextAction = true;
        }
    }

    private boolean canExecuteNextAction()
    {
        return !stopped && !paused && nextStateAction != null;
    }

    private void completePendingChange()
    {
        StateAction action = nextStateAction;

        // State is cleared before invoking because an action may call moveNextState itself.
        // Clearing afterwards would discard the state it just set.
        nextStateAction = null;
        delayMilliseconds = 0;
        scheduledNextAction = false;

        if (action != null)
        {
            String status = Strings.concat(String.valueOf(sequenceId), " - ", action.getName());

            log.info("Changing ad sequence state: " + status);
            setStatus(status);
            action.invoke();
        }
    }

    protected abstract class StateAction extends Action
    {
        private final String name;

        protected StateAction(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }
}
