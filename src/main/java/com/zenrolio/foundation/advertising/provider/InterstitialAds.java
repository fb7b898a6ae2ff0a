/*
 * Keeps one interstitial ad preloaded and cycles it. loadAd builds a fresh container from the
 * factory, arms a load timeout and starts the load, and the ad unit's callbacks come back through
 * the container's listener into the handleOn* methods. Those methods cancel the running timer and
 * schedule the next step: an expiry after a load, a retry after an error, and a reload after a
 * dismiss. Only one timed action is outstanding at a time, because schedulePendingAction cancels
 * the previous one first; while paused, the action is saved with its target uptime and resume
 * schedules it again. An ad that expires moves to a second slot, so it can still be shown while
 * its replacement loads.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.App;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.threading.execution.ExecutionContext;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import delegates.Action;

public class InterstitialAds
{
    /**
     * Subtracted from timeoutSeconds in the heartbeat check: with the default of 30, a load only
     * times out once the last heartbeat is more than 25,000 ms old.
     */
    private static final int TIMEOUT_SLOP_SECONDS = 5;
    /**
     * A NO_FILL that arrives within 750 ms of the load request is recorded as AD_THROTTLED
     * instead.
     */
    private static final int THROTTLING_THRESHOLD_MS = 750;

    private static final Log log = LogFactory.createLogger("InterstitialAds", App.logLevel);
    /**
     * Set once by initializeWithoutStart; only cleanForUnitTesting clears it.
     */
    private static InterstitialAds instance;

    private static final int DEFAULT_RETRY_DELAY_SECONDS = 15;
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;
    private static final int DEFAULT_EXPIRE_SECONDS = 300; // 5 minutes
    /**
     * Used only by isContainerExpired on resume, to drop an expired ad whose load is more than 12
     * hours old.
     */
    private static final int DEFAULT_BACKGROUND_EXPIRE_SECONDS = 43200; // 12 hours

    private final ExecutionContext executionContext;

    /**
     * Container for the ad that is loading or loaded; loadAd replaces it with a new one each time.
     */
    private InterstitialAdUnitContainer interstitialAdUnitContainer;
    /**
     * Previous ad moved aside by expireAd, shown by showAd when the current one is not ready; it
     * is cancelled once a new ad loads (unless it is on screen), after a dismiss, or on resume
     * when it is too old.
     */
    private InterstitialAdUnitContainer expiredInterstitialAdUnitContainer;

    private final PendingAction startLoadingAdAction;
    /**
     * The single action scheduled on executionContext; null when nothing is scheduled and always
     * null while paused.
     */
    private PendingAction pendingAction;
    private final PendingAction expireCurrentAdAction;
    private final PendingAction loadTimeoutAction;
    private AdUnitFactory adUnitFactory;
    private int retryDelaySeconds;
    private int timeoutSeconds;
    private int expireSeconds;
    private long loadAdRequestTime;
    /**
     * Stays true while an expired ad can still be shown, even though the current one is still
     * loading.
     */
    private boolean adLoaded;
    private boolean isPaused;
    private PendingAction savedAction;
    /**
     * Uptime in ms at which savedAction was due; resume schedules it for whatever time is left.
     */
    private float savedActionTargetExecutionTimeMillis;
    private final Logger usageLogger;
    /**
     * Cleared on each successful load; showAd puts its message into the not-loaded error.
     */
    private DetailedError lastAdRequestError;


    private InterstitialAds(AdUnitFactory adUnitFactory, ExecutionContext executionContext)
    {
        this.adUnitFactory = adUnitFactory;
        this.executionContext = executionContext;

        // Defaults go through the setters so the zero-to-default rule applies in one place.
        setRetryDelaySeconds(DEFAULT_RETRY_DELAY_SECONDS);
        setTimeoutSeconds(DEFAULT_TIMEOUT_SECONDS);
        setExpireSeconds(DEFAULT_EXPIRE_SECONDS);

        usageLogger = PlatformBase.getInstance().getLifetime();

        startLoadingAdAction = new PendingAction("startLoading")
        {
            @Override
            public void invoke()
            {
                loadAd();
            }
        };

        expireCurrentAdAction = new PendingAction("expireCurrent")
        {
            @Override
            public void invoke()
            {
                expireAd();
            }
        };

        // Example with timeoutSeconds 30: a heartbeat 12,000 ms old is under the 25,000 ms limit,
        // so the check runs again in 30 - 12 = 18 s; a heartbeat 26,000 ms old abandons the load
        // and starts a new one.
        loadTimeoutAction = new PendingAction("loadTimeout")
        {
            @Override
            public void invoke()
            {
                // Only time out if the ad unit has not reported progress recently
                final BaseInterstitialAdUnit adUnit = interstitialAdUnitContainer.getAdUnit();
                int lastHeartbeatMs = adUnit.getTimeSinceLastHeartbeatMilliseconds();
                if (lastHeartbeatMs > ((timeoutSeconds - TIMEOUT_SLOP_SECONDS) * 1000))
                {
                    usageLogger.logMessage("Timed out attempting to load ad for " + adUnit.getName());
                    log.info("Timed out attempting to load ad for %s (%08X)", adUnit.getName(), adUnit.hashCode());
                    loadAd();
                }
                else
                {
                    final int seconds = timeoutSeconds - (lastHeartbeatMs / 1000);
                    schedulePendingAction(this, seconds);
                }
            }
        };
    }

    /**
     * A second call returns the existing instance and ignores the new arguments. No loading begins
     * until start is called.
     */
    public static InterstitialAds initializeWithoutStart(AdUnitFactory adUnitFactory, ExecutionContext executionContext)
    {
        if (instance == null)
        {
            instance = new InterstitialAds(adUnitFactory, executionContext);
        }
        else
        {
            log.warn("Attempting to re-initialize interstitial ads!");
        }

        return instance;
    }

    public void pause()
    {
        usageLogger.logMessage("InterstitialAds.pause");
        isPaused = true;
    }

    public void resume()
    {
        usageLogger.logMessage("InterstitialAds.resume");
        // Cleared before rescheduling so schedulePendingAction schedules the saved action instead
        // of saving it again.
        isPaused = false;

        // The container is cancelled and dropped, and adLoaded then follows the current container.
        if(isContainerExpired(expiredInterstitialAdUnitContainer)) {
            clearExpiredInterstitial();
            adLoaded = interstitialAdUnitContainer != null && interstitialAdUnitContainer.isAdLoaded();
        }

        if (savedAction != null)
        {
            // Example: saved at uptime 10,000 ms with a 15 s delay gives a target of 25,000;
            // resuming at 20,000 schedules it in 5 s. A target already passed goes negative and is
            // clamped to 0.
            final float delay = savedActionTargetExecutionTimeMillis - Uptime.monotonicMillis();

            schedulePendingAction(savedAction, Math.max(0, delay / 1000));
            savedAction = null;
        }
    }

    public void updateFactory(AdUnitFactory adUnitFactory)
    {
        // Only affects the next createAdUnit; the current container keeps its unit.
        this.adUnitFactory = adUnitFactory;
    }

    public static InterstitialAds getInstance()
    {
        return instance;
    }

    @Deprecated
    public static void cleanForUnitTesting()
    {
        instance = null;
    }

    /**
     * Needs a current container, which exists only once start has run.
     */
    public String getMediatedAdType()
    {
        return interstitialAdUnitContainer.getAdUnit().getMediatedAdName();
    }

    public void start()
    {
        // Starts only the first load; later loads are driven by timers and callbacks.
        loadAd();
    }

    /**
     * Zero means default; any other value, negative included, is stored as given.
     */
    public void setTimeoutSeconds(int timeoutSeconds)
    {
        if (timeoutSeconds == 0)
        {
            timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
        }

        this.timeoutSeconds = timeoutSeconds;
    }

    public void setRetryDelaySeconds(int retryDelaySeconds)
    {
        if (retryDelaySeconds == 0)
        {
            retryDelaySeconds = DEFAULT_RETRY_DELAY_SECONDS;
        }

        this.retryDelaySeconds = retryDelaySeconds;
    }

    /**
     * A negative value disables expiry, since handleOnLoadInterstitial only schedules it for
     * values above zero.
     */
    public void setExpireSeconds(int expireSeconds)
    {
        if (expireSeconds == 0)
        {
            expireSeconds = DEFAULT_EXPIRE_SECONDS;
        }

        this.expireSeconds = expireSeconds;
    }

    public boolean isAdLoaded()
    {
        return adLoaded;
    }

    /**
     * The current loaded ad is preferred, then the expired one, otherwise the listener gets
     * onError at once. Each container serves one listener; a second caller is refused with an
     * error while the first is attached.
     */
    public void showAd(OnAdShowListener adShowListener)
    {
        if (adShowListener == null)
        {
            throw new NullPointerException("Listener cannot be null");
        }

        if (interstitialAdUnitContainer != null && interstitialAdUnitContainer.isAdLoaded())
        {
            // we already have one queued up so attach the handler
            if (interstitialAdUnitContainer.getAdShowListener() != null)
            {
                log.warn("Another caller is attempting to show the same interstitial ad!");

                adShowListener.onError("Ad is already being shown", new AdInfo(interstitialAdUnitContainer));
            }
            else
            {
                usageLogger.logMessage("showAd(" + interstitialAdUnitContainer.getAdUnit().getMediatedAdName() + ")");

                interstitialAdUnitContainer.showAd(adShowListener);
            }
        }
        else if (expiredInterstitialAdUnitContainer != null)
        {
            // we may have a recently expired one lying around so drop that guy in.
            if (expiredInterstitialAdUnitContainer.getAdShowListener() != null)
            {
                log.warn("Another caller is attempting to show the same (expired) interstitial ad!");

                adShowListener.onError("Ad is already being shown", new AdInfo(expiredInterstitialAdUnitContainer));
            }
            else
            {
                usageLogger.logMessage("showAd (expired)");
                log.info("Showing expired interstitial ad (still loading new one)");

                expiredInterstitialAdUnitContainer.showAd(adShowListener);
            }
        }
        else
        {
            usageLogger.logMessage("showAd (not loaded)");

            AdInfo adInfo;

            String errorMessage;

            if (lastAdRequestError != null)
            {
                // The name comes from the failed unit; expired is false and the hash is 0, because
                // no container is involved.
                adInfo = new AdInfo(lastAdRequestError.getAdUnitName(), false, 0);
                errorMessage = "Ad is not loaded yet (" + lastAdRequestError.getError().getMessage() + ")";
            }
            else
            {
                adInfo = interstitialAdUnitContainer != null ? new AdInfo(interstitialAdUnitContainer) : AdInfo.EmptyInfo;
                errorMessage = "Ad is not loaded yet (no errors yet)";
            }

            adShowListener.onError(errorMessage, adInfo);
        }
    }

    /**
     * The delay is in seconds and truncated to whole ms, so 0.5 becomes 500. The previous action
     * is always cancelled first, so at most one stays outstanding.
     */
    private void schedulePendingAction(PendingAction action, float delay)
    {
        usageLogger.logMessage("Schedule action " + (action == null ? "unknown" : action.getName()));

        cancelPendingAction();

        int millis = (int) (delay * 1000);

        // While paused nothing is scheduled; the action and its due time wait in savedAction until
        // resume.
        if (isPaused)
        {
            savedAction = action;
            savedActionTargetExecutionTimeMillis = Uptime.monotonicMillis() + millis;
        }
        else
        {
            pendingAction = action;
            executionContext.scheduleDelayed(action, millis);
        }
    }

    private void cancelPendingAction()
    {
        if (pendingAction != null)
        {
            usageLogger.logMessage("Cancel action " + pendingAction.getName());

            executionContext.cancel(pendingAction);
            pendingAction = null;
        }
    }

    /**
     * Cancels the current container and starts a new load; while paused it only defers itself by
     * one second, which is saved until resume.
     */
    private void loadAd()
    {
        usageLogger.logMessage("loadAd");

        if (isPaused)
        {
            schedulePendingAction(startLoadingAdAction, 1);
            return;
        }

        // Reflects whether the expired ad can still be shown while the new one loads.
        adLoaded = expiredInterstitialAdUnitContainer != null;

        cancelPendingAction();

        if (interstitialAdUnitContainer != null && interstitialAdUnitContainer.getAdShowListener() != null)
        {
            log.warn("Attempting to load next interstitial while previous is being displayed!");
        }

        // cancel any old ones that might be lying around as this new one
        // will replace them
        if (interstitialAdUnitContainer != null)
        {
            usageLogger.logMessage("loadAd - interstitialAdUnit != null");

            // Detaches the old unit's listener so its late callbacks no longer reach the handlers.
            interstitialAdUnitContainer.cancel();
            interstitialAdUnitContainer = null;
        }

        createAdUnit();

        // The timeout is armed before the load begins, so a callback that arrives during loadAd
        // replaces it instead of being replaced by it. The request time is taken before the load
        // for the same reason, for the throttle check.
        schedulePendingAction(loadTimeoutAction, timeoutSeconds);

        loadAdRequestTime = Uptime.monotonicMillis();

        interstitialAdUnitContainer.loadAd();
    }

    /**
     * If the expired slot is on screen, the current ad is not moved there; loadAd then cancels it.
     * Otherwise it takes the expired slot and is flagged so AdInfo reports it as expired.
     */
    private void expireAd()
    {
        if (expiredInterstitialAdUnitContainer != null
                && expiredInterstitialAdUnitContainer.getAdShowListener() != null)
        {
            log.info("Currently loaded ad expired while displaying previous expired ad... discarding it.");
        }
        else
        {
            usageLogger.logMessage("expireAd");

            // set the old guy down by the dumpster...
            interstitialAdUnitContainer.setExpired();
            expiredInterstitialAdUnitContainer = interstitialAdUnitContainer;
            interstitialAdUnitContainer = null; // doesn't change adLoaded
        }

        loadAd();
    }

    private void createAdUnit()
    {
        interstitialAdUnitContainer = new InterstitialAdUnitContainer(adUnitFactory.create());
    }

    /**
     * Also reached for errors while showing, in which case the attached listener gets onError and
     * is detached. A retry is always scheduled after retryDelaySeconds.
     */
    private void handleOnErrorInterstitial(InterstitialAdUnitContainer interstitialAdUnit, InterstitialAdUnitListener.Error error)
    {
        usageLogger.logMessage("handleOnErrorInterstitial: " + error.getMessage());

        cancelPendingAction();

        final String adUnitName = interstitialAdUnit.getAdUnit().getMediatedAdName();

        if (interstitialAdUnit.getAdShowListener() != null)
        {
            AdInfo adInfo = new AdInfo(interstitialAdUnit);

            interstitialAdUnit.getAdShowListener().onError(error.getMessage(), adInfo);
            interstitialAdUnit.resetShowListener();
        }
        else
        {
            log.debug("Error in interstitial '%s' (%08X)", adUnitName, interstitialAdUnit.getAdUnit().hashCode());
        }

        schedulePendingAction(startLoadingAdAction, retryDelaySeconds);

        // Example: request at uptime 1,000 ms, NO_FILL at 1,400 ms; 400 < 750, so it is stored as
        // AD_THROTTLED.
        boolean throttled =
                error == InterstitialAdUnitListener.Error.NO_FILL
                && ((Uptime.monotonicMillis() - loadAdRequestTime) < THROTTLING_THRESHOLD_MS);

        lastAdRequestError = new DetailedError(adUnitName, throttled
                ? InterstitialAdUnitListener.Error.AD_THROTTLED
                : error);
    }

    private void handleOnLoadInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer)
    {
        usageLogger.logMessage("handleOnLoadInterstitial");

        cancelPendingAction();

        if(expiredInterstitialAdUnitContainer != null && expiredInterstitialAdUnitContainer.getAdShowListener() != null) {
            log.info("Received new ad while displaying expired interstitial.");
        } else {
            // We won't be showing it so drop the old one now
            clearExpiredInterstitial();
        }

        // With expiry disabled, nothing stays scheduled after a load.
        if (expireSeconds > 0)
        {
            schedulePendingAction(expireCurrentAdAction, expireSeconds);
        }

        adLoaded = true;
        lastAdRequestError = null;
    }

    /**
     * Reports the dismiss to the attached listener, then either reloads in one second or, if an
     * expired ad exists, drops it and keeps the replacement that is already loading.
     */
    private void handleOnDismissInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer)
    {
        usageLogger.logMessage("handleOnDismissInterstitial");

        adLoaded = false;

        if (interstitialAdUnitContainer.getAdShowListener() == null)
        {
            log.warn("Ad being dismissed with no listener attached");
        }
        else
        {
            AdInfo adInfo = new AdInfo(interstitialAdUnitContainer);

            interstitialAdUnitContainer.getAdShowListener().onDismiss(adInfo);
            interstitialAdUnitContainer.resetShowListener();
        }

        if (expiredInterstitialAdUnitContainer == null)
        {
            usageLogger.logMessage("schedule startLoadingAdAction");

            schedulePendingAction(startLoadingAdAction, 1);
        }
        else
        {
            clearExpiredInterstitial();
            // Recomputed because dropping the expired ad removes the only reason it was true while
            // the replacement loads.
            adLoaded = this.interstitialAdUnitContainer != null && this.interstitialAdUnitContainer.isAdLoaded();
            // The display cancelled the replacement's load timeout; it is armed again while that
            // load is still out and nothing else is scheduled or saved.
            if (!adLoaded && pendingAction == null && savedAction == null)
            {
                schedulePendingAction(loadTimeoutAction, timeoutSeconds);
            }
        }
    }

    private void handleOnDisplayInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer)
    {
        usageLogger.logMessage("handleOnDisplayInterstitial");

        // Stops any timeout or expiry while the ad is on screen; the dismiss handler reschedules.
        cancelPendingAction();

        if (interstitialAdUnitContainer.getAdShowListener() == null)
        {
            log.warn("Ad being displayed with no listener attached");
        }
        else
        {
            AdInfo adInfo = new AdInfo(interstitialAdUnitContainer);

            interstitialAdUnitContainer.getAdShowListener().onDisplay(adInfo);
        }
    }

    private void clearExpiredInterstitial()
    {
        if (expiredInterstitialAdUnitContainer != null)
        {
            usageLogger.logMessage("clearExpiredInterstitial");

            expiredInterstitialAdUnitContainer.cancel();
            expiredInterstitialAdUnitContainer = null;
        }
    }

    /**
     * A container that never loaded has adLoadedTime 0 and never counts. Elapsed ms is divided
     * down to whole seconds, so an ad loaded 43,201 s ago counts and one loaded exactly 43,200 s
     * ago does not.
     */
    private static boolean isContainerExpired(InterstitialAdUnitContainer container)
    {
        if (container == null) return false;

        long adLoadedTime = container.getAdLoadedTime();

        return adLoadedTime > 0 && ((Uptime.monotonicMillis() - adLoadedTime) / 1000) > DEFAULT_BACKGROUND_EXPIRE_SECONDS;
    }

    /**
     * The name only labels schedule and cancel entries in the usage log.
     */
    private abstract static class PendingAction extends Action
    {

        private final String actionName;

        PendingAction(String actionName)
        {
            this.actionName = actionName;
        }

        public String getName()
        {
            return actionName;
        }
    }

    /**
     * Wraps one ad unit with its listener, load time and expired flag. Its callbacks go to the
     * outer handlers with this container. onDisplay is ignored after a DISPLAY_TIMEOUT error, and
     * onDismiss is handled at most once and never after any error.
     */
    private class InterstitialAdUnitContainer
    {
        private final BaseInterstitialAdUnit interstitialAdUnit;
        private OnAdShowListener adShowListener;
        private boolean expired;
        private long adLoadedTime;

        public InterstitialAdUnitContainer(final BaseInterstitialAdUnit interstitialAdUnit)
        {
            this.interstitialAdUnit = interstitialAdUnit;

            this.interstitialAdUnit.setListener(new InterstitialAdUnitListener()
            {
                private boolean onDismissHandled;
                private boolean onErrorHandled;
                private boolean timeoutError;

                @Override
                public void onDisplay()
                {
                    if (timeoutError)
                    {
                        log.warn("onDisplay is called after \"Display timeout\" error for " + interstitialAdUnit.getName());
                    }
                    else
                    {
                        handleOnDisplayInterstitial(InterstitialAdUnitContainer.this);
                    }
                }

                @Override
                public void onDismiss()
                {
                    if (onDismissHandled)
                    {
                        log.warn("onDismiss called more than once for " + interstitialAdUnit.getName());
                    }
                    else
                    {
                        onDismissHandled = true;

                        if (onErrorHandled)
                        {
                            log.warn("onDismiss called after onError for " + interstitialAdUnit.getName());
                        }
                        else
                        {
                            handleOnDismissInterstitial(InterstitialAdUnitContainer.this);
                        }
                    }
                }

                @Override
                public void onLoad()
                {
                    // Recorded before the handler runs; isContainerExpired measures ad age from
                    // it.
                    adLoadedTime = Uptime.monotonicMillis();

                    handleOnLoadInterstitial(InterstitialAdUnitContainer.this);
                }

                @Override
                public void onError(InterstitialAdUnitListener.Error error)
                {
                    onErrorHandled = true;

                    if (error == InterstitialAdUnitListener.Error.DISPLAY_TIMEOUT)
                    {
                        timeoutError = true;
                    }

                    handleOnErrorInterstitial(InterstitialAdUnitContainer.this, error);
                }
            });
        }

        public BaseInterstitialAdUnit getAdUnit()
        {
            return interstitialAdUnit;
        }

        public boolean isAdLoaded()
        {
            return interstitialAdUnit.isAdLoaded();
        }

        public OnAdShowListener getAdShowListener()
        {
            return adShowListener;
        }

        /**
         * The listener is stored before showing, so display callbacks from the unit find it.
         */
        public void showAd(OnAdShowListener adShowListener)
        {
            this.adShowListener = adShowListener;
            interstitialAdUnit.showAd();
        }

        public void cancel()
        {
            // Detached first, so nothing the unit reports from here on reaches the handlers.
            interstitialAdUnit.setListener(null);
            interstitialAdUnit.cancel();
        }

        public void resetShowListener()
        {
            adShowListener = null;
        }

        public void loadAd()
        {
            interstitialAdUnit.loadAd();
        }

        public long getAdLoadedTime()
        {
            return adLoadedTime;
        }

        /**
         * Only read into AdInfo, so listeners can tell an expired ad was shown.
         */
        public void setExpired()
        {
            expired = true;
        }

        public boolean isExpired()
        {
            return expired;
        }
    }

    private class DetailedError
    {
        final private String adUnitName;
        final private InterstitialAdUnitListener.Error error;

        public DetailedError(String adUnitName, InterstitialAdUnitListener.Error error)
        {
            this.adUnitName = adUnitName;
            this.error = error;
        }

        public String getAdUnitName()
        {
            return adUnitName;
        }

        public InterstitialAdUnitListener.Error getError()
        {
            return error;
        }
    }

    public interface OnAdShowListener
    {
        void onDisplay(final AdInfo info);

        void onDismiss(final AdInfo info);

        void onError(final String error, final AdInfo info);
    }

    public static class AdInfo
    {
        /**
         * Passed to listeners when nothing has been loaded and no error has been recorded.
         */
        public static final AdInfo EmptyInfo = new AdInfo();

        private final int hash;
        private final String name;
        private final boolean expired;

        private AdInfo()
        {
            this("Not set", false, 0);
        }

        /**
         * Takes the mediated ad name, the expired flag and the ad unit's hash, so log lines can
         * tie callbacks to a unit.
         */
        public AdInfo(InterstitialAdUnitContainer container)
        {
            this(
                    container.getAdUnit().getMediatedAdName(),
                    container.isExpired(),
                    container.getAdUnit().hashCode());
        }

        public AdInfo(String name, boolean expired, int hash)
        {
            this.name = name;
            this.expired = expired;
            this.hash = hash;
        }

        public String getName()
        {
            return name;
        }

        public boolean isExpired()
        {
            return expired;
        }

        @Override
        public String toString()
        {
            return "AdInfo{" +
                    "name='" + name + '\'' +
                    ", expired=" + expired +
                    '}';
        }

        @Override
        public int hashCode()
        {
            return hash;
        }
    }

    public interface AdUnitFactory
    {
        /**
         * Called once per load, from createAdUnit.
         */
        BaseInterstitialAdUnit create();
    }

    /**
     * Ignores every callback, for callers that have to pass showAd a non-null listener.
     */
    public static final OnAdShowListener NullOnAdShowListener = new OnAdShowListener()
    {
        @Override
        public final void onDisplay(final AdInfo info)
        {
        }

        @Override
        public final void onDismiss(final AdInfo info)
        {
        }

        @Override
        public final void onError(final String error, final AdInfo info)
        {
        }
    };
}
