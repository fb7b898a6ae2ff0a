/*
 * Base state machine shared by cached banner and interstitial requests. It wraps one AdRequest,
 * records when it was created, and tracks started, completed, destroyed and a deferred "received"
 * delivery. Subclasses feed provider callbacks into handleReceived and handleAdFailure. When no
 * listener is attached, a received ad is parked in delayedAction and delivered by the next attach.
 * detach reports a soft-timeout failure for an unfinished request and destroys a finished one.
 * AdRequestCache reads the public completed, destroyed, delayedAction and createdTime fields to
 * decide whether to reuse or evict a request.
 */
package com.zenrolio.foundation.android.advertising.cache.request;

import android.app.Activity;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;

import delegates.Action;

public abstract class CachedAdRequest<TRequest extends AdRequest<TAdRequestListener, TAdUnitListener>, TAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener> implements ICachedAdRequest<TAdRequestListener>
{
    private final Log log;
    private final Activity activity;

    public final String requestKey;
    public final String label;
    public boolean completed;
    protected TAdRequestListener listener;
    private IAdProviderStatusListener statusListener;
    private boolean pendingReceived;
    private boolean started;
    /**
     * Set only by destroy. AdRequestCache removes destroyed entries the next time it scans.
     */
    public boolean destroyed;
    /**
     * Non-null only while a received ad waits for a listener. AdRequestCache treats it as a reason
     * not to time the request out.
     */
    public Action delayedAction;
    protected final TRequest request;
    /**
     * Monotonic uptime in milliseconds, so wall-clock changes do not affect the cache's timeout
     * age.
     */
    public final long createdTime;

    /**
     * Null label or requestKey is rejected up front, because AdRequestCache compares both with
     * equals on the stored values.
     */
    public CachedAdRequest(Log log, Activity activity, String label, String requestKey, TRequest request)
    {
        if (requestKey == null)
        {
            throw new NullPointerException("requestKey is null for cached request!");
        }
        if (label == null)
        {
            throw new NullPointerException("label is null for cached request!");
        }
        this.log = log;
        this.activity = activity;
        this.requestKey = requestKey;
        this.label = label;
        this.request = request;
        createdTime = Uptime.monotonicMillis();
    }

    @Override
    public final String getLabel()
    {
        return label;
    }

    @Override
    public final void attach(TAdRequestListener listener, IAdProviderStatusListener statusListener)
    {
        // The listener has to be stored before the deferred action runs, since that action passes
        // the current listener to handleReceivedAd.
        this.listener = listener;
        this.statusListener = statusListener;
        if (delayedAction != null)
        {
            delayedAction.invoke();
            pendingReceived = false;
            delayedAction = null;
        }
    }

    @Override
    public final void detach()
    {
        // Reports a "Soft timeout" failure but leaves completed false, so the underlying request
        // can still finish later and have its result deferred to the next attach.
        if (!completed && listener != null)
        {
            // The ad request was detached from listeners, but still did not complete in time!
            updateStatus(AdStatus.failed("Soft timeout"));
            notifyAdFailure();
        }
        listener = null;

        // A completed request is destroyed on detach. An incomplete one stays alive so the cache
        // can hand it to a later caller.
        if (completed)
        {
            destroy();
        }
    }

    @Override
    public final void start()
    {
        // Idempotent: only the first call starts the wrapped request.
        if (!started)
        {
            started = true;
            request.start();
        }
    }

    @Override
    public final boolean isCompleted()
    {
        return completed;
    }

    @Override
    public final boolean isStarted()
    {
        return started;
    }

    @Override
    public final String getSearchModifier()
    {
        return request.getSearchModifier();
    }

    protected final boolean hasListener()
    {
        return listener != null;
    }

    public final void destroy()
    {
        // Idempotent: the wrapped request is destroyed at most once.
        if (!destroyed)
        {
            destroyed = true;
            request.destroy();
        }
    }

    @Override
    public final boolean isPending()
    {
        return pendingReceived;
    }

    /**
     * The first failure marks the request completed, drops any deferred receive and notifies the
     * listener if one is attached. Later failures are only logged. Subclasses may override this.
     */
    public void handleAdFailure(String errorMessage)
    {
        if (completed)
        {
            // This should not happen!
            log.info("Ignoring onAdFailure for '" + label + "' because it is already completed.");
        }
        else
        {
            completed = true;
            // A receive deferred before this failure is no longer delivered.
            pendingReceived = false;
            delayedAction = null;
            updateStatus(AdStatus.failed(errorMessage));
            notifyAdFailure();
        }
    }

    protected final void notifyAdFailure()
    {
        if (hasListener())
        {
            listener.onAdFailure();
        }
    }

    /**
     * With a listener attached, the ad is passed to it at once and the request is marked
     * completed. Without one, completed stays false and the delivery is saved in delayedAction
     * until attach runs it.
     */
    protected final void handleReceived()
    {
        if (completed)
        {
            // This should never happen
            log.info("Ignoring onReceivedAd for '" + label + "' because it is already completed.");
        }
        else if (hasListener())
        {
            updateStatus(AdStatus.received());
            request.handleReceivedAd(listener);
            // completed is set only after handleReceivedAd returns, so if that call throws, the
            // request is not marked completed.
            completed = true;
        }
        else
        {
            // The banner ad may have returned when this request was detached.
            // Delivery is deferred until a listener attaches.
            updateStatus(AdStatus.received("pending"));
            pendingReceived = true;
            delayedAction = new Action() {
                @Override
                public final void invoke()
                {
                    // Here completed is set before delivery, the reverse of the immediate path
                    // above.
                    completed = true;
                    updateStatus(AdStatus.received("delayed"));
                    request.handleReceivedAd(listener);
                }
            };
        }
    }

    /**
     * Status updates are dropped when no status listener is attached; nothing is queued for later.
     */
    protected final void updateStatus(AdStatus status)
    {
        if (statusListener != null)
        {
            statusListener.onStatusUpdate(status);
        }
    }
}
