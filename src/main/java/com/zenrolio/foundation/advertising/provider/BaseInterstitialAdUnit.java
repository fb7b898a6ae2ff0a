/*
 * loadAd and showAd log the step and hand off to the subclass's internal methods, and the subclass
 * reports outcomes through onLoad, onDisplay, onDismiss and onError. Each report refreshes the
 * heartbeat and then posts an Action through the execution context, so the listener call happens
 * later on the UI thread. getTimeSinceLastHeartbeatMilliseconds lets callers measure how long a
 * unit has gone without loading or reporting.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;

import delegates.Action;

/**
 * One interstitial from one network. Subclasses load and show it; what happens to it reaches the
 * listener on the UI thread, read when the callback runs, so a unit whose listener was removed
 * reports nothing. Every load and report counts as a heartbeat.
 */
public abstract class BaseInterstitialAdUnit
{
    private final Log log;
    private final IAdExecutionContext executionContext;
    private InterstitialAdUnitListener listener;
    private AdStatusListener adStatusListener;
    private long lastHeartbeatMillis;

    protected BaseInterstitialAdUnit(Log log, IAdExecutionContext executionContext)
    {
        this.log = log;
        this.executionContext = executionContext;
        // Starting the heartbeat here keeps the first time-since-heartbeat reading near zero; left
        // at 0, it would measure the whole uptime.
        updateHeartbeat();
    }

    public void setListener(InterstitialAdUnitListener listener)
    {
        this.listener = listener;
    }

    public AdStatusListener getAdStatusListener()
    {
        return adStatusListener;
    }

    public void setAdStatusListener(AdStatusListener adStatusListener)
    {
        this.adStatusListener = adStatusListener;
    }

    public final void loadAd()
    {
        updateHeartbeat();
        log.debug("%s - loading", getName());
        internalLoadAd();
    }

    /**
     * Showing refreshes no heartbeat; only loads and reports do.
     */
    public final void showAd()
    {
        log.debug("%s - showing", getName());
        internalShowAd();
    }

    protected final void updateHeartbeat()
    {
        lastHeartbeatMillis = Uptime.monotonicMillis();
    }

    public int getTimeSinceLastHeartbeatMilliseconds()
    {
        // The difference is cast to int, so a gap above Integer.MAX_VALUE milliseconds, about 24.8
        // days, wraps to a negative number.
        return (int) (Uptime.monotonicMillis() - lastHeartbeatMillis);
    }

    protected void onLoad()
    {
        report(new Action()
        {
            @Override
            public void invoke()
            {
                // The listener field is read when the Action runs, not when it is posted, so
                // clearing it in between drops the event.
                if (listener != null) listener.onLoad();
            }
        });
    }

    protected void onDisplay()
    {
        report(new Action()
        {
            @Override
            public void invoke()
            {
                if (listener != null) listener.onDisplay();
            }
        });
    }

    protected void onDismiss()
    {
        report(new Action()
        {
            @Override
            public void invoke()
            {
                if (listener != null) listener.onDismiss();
            }
        });
    }

    protected void onError(final InterstitialAdUnitListener.Error error)
    {
        // Errors are logged at info level with the unit's name and the error's fixed message
        // before they are posted.
        log.info("%s - %s", getName(), error.getMessage());
        report(new Action()
        {
            @Override
            public void invoke()
            {
                if (listener != null) listener.onError(error);
            }
        });
    }

    /**
     * Every callback goes through here, so each report counts as a heartbeat even when no listener
     * is set to take it.
     */
    private void report(Action action)
    {
        updateHeartbeat();
        executionContext.scheduleOnUiThread(action);
    }

    protected abstract void internalLoadAd();

    protected abstract void internalShowAd();

    public abstract boolean isAdLoaded();

    public abstract void destroyAd();

    public abstract String getName();

    public abstract String getMediatedAdName();

    public abstract void cancel();
}
