/*
 * Runs a waterfall over the registered ad units. prepareNextAd either reports a unit that already
 * holds an ad, or resets currentAd and lets tryRequestNextAd walk the list in order, requesting
 * one unit at a time. Each unit's listener sends results to handleReceivedAd, which fires adReady,
 * and to handleFailedToReceiveAd, which moves to the next unit. A soft timeout on the UI thread
 * also moves on when a unit goes quiet. showPreparedAd then shows one unit with a pending ad and
 * hides the rest. All these steps share adState, currentAd and adRequestSequenceId, and delayed
 * callbacks compare a captured sequence id to drop stale work.
 */
package com.zenrolio.foundation.advertising.mediation;

import delegates.Action;
import system.Event;
import system.EventArgs;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AdUnitMediator implements IAdUnitMediator {
    /**
     * Used by getMinimumDisplayTime to scale a maximum display time down to about two thirds.
     */
    private static final float MINIMUM_AD_DISPLAY_TIME_FACTOR = 0.666f;
    /**
     * tryRequestNextAd hides a displayed unit whose showDuringStartup() is true once it has been
     * shown for longer than this many milliseconds.
     */
    private static final int STATIC_AD_UNIT_MAX_DISPLAY_TIME_MS = 30000;
    private static final Log log = LogFactory.createLogger("AdUnitMediator", App.logLevel);
    /**
     * Copy of adRequestSequenceId taken when an ad is shown. While the two are equal, no request
     * step has run since, and handleFailedToReceiveAd then continues the search.
     */
    private int adDisplayingRequestSequenceId;
    /**
     * Incremented on every pass of tryRequestNextAd. Soft-timeout callbacks capture it and do
     * nothing if it has moved on.
     */
    private int adRequestSequenceId;
    private boolean adRequestsDisabled;
    private IAdUnitLogic currentDisplayingUnit;
    /**
     * Uptime.monotonicMillis() at the moment currentDisplayingUnit was shown, read by the static
     * display limit.
     */
    private long currentDisplayingUnitTime;
    /**
     * Unit most recently requested, or adopted because it already had a loaded ad. It is paused
     * when another unit replaces it and on pauseAds, and the shown code never resets it to null
     * once set.
     */
    private IAdUnitLogic currentRequestingUnit;
    private boolean paused;
    private final IAdExecutionContext executionContext;
    private final IAdDiagnostics adDiagnostics;
    private final ArrayList<IAdUnitLogic> adUnits;
    private final IAdUsageLogger adUsageLogger;
    private final Random randomGenerator;
    private final Event<EventArgs> adReady;
    private final Event<IAdUnitLogic> adDisplayed;
    private AdState adState;
    /**
     * Index in adUnits that the search has reached. -1 means before the first unit, because
     * tryRequestNextAd increments before reading; after an exhausted search it equals
     * adUnits.size().
     */
    private int currentAd;

    public AdUnitMediator(IAdUsageLogger adUsageLogger, IAdExecutionContext executionContext, IAdDiagnostics adDiagnostics) {
        this.executionContext = executionContext;
        this.adDiagnostics = adDiagnostics;
        this.adUnits = new ArrayList<>();
        this.adUsageLogger = adUsageLogger;
        // Seeded from the wall clock and used only to sample each unit's show rate.
        this.randomGenerator = new Random(System.currentTimeMillis());
        this.adReady = new Event<>();
        this.adDisplayed = new Event<>();
        this.adState = AdState.Idle;
        this.currentAd = -1;
    }

    @Override
    public void add(final IAdUnitLogic adUnitLogic) {
        // Each callback is bound to the unit that registered it, so the handlers know which unit
        // answered.
        adUnitLogic.addListener(new SimpleBannerAdUnitListener() {
            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationClass, String providerName, AdStatus status) {
                AdUnitMediator.this.handleUpdateMediatedProviderStatus(adUnitLogic, providerName, configurationClass, status);
            }

            @Override
            public void onReceivedAd() {
                AdUnitMediator.this.handleReceivedAd(adUnitLogic);
            }

            @Override
            public void onAdFailure(String message) {
                AdUnitMediator.this.handleFailedToReceiveAd(adUnitLogic, message);
            }

            @Override
            public void onAdExpanded() {
                AdUnitMediator.this.handleAdExpanded(adUnitLogic);
            }

            @Override
            public void onAdCollapsed() {
                AdUnitMediator.this.handleAdCollapsed(adUnitLogic);
            }
        });
        // A newly added unit starts hidden.
        adUnitLogic.hideAd(false);
        this.adUnits.add(adUnitLogic);
        // After an exhausted search, currentAd equals the old size, which is the new unit's index;
        // stepping back one lets tryRequestNextAd try just the new unit. Example: two exhausted
        // units leave currentAd at 2; adding a third sets it to 1, and the next step requests
        // index 2. With currentAd at -1 the condition is false for every add.
        if (this.currentAd >= this.adUnits.size() - 1) {
            this.currentAd = this.adUnits.size() - 2;
            tryRequestNextAd();
        }
    }

    @Override
    public Event<EventArgs> getAdReady() {
        return this.adReady;
    }

    @Override
    public Event<IAdUnitLogic> getAdDisplayed() {
        return this.adDisplayed;
    }

    @Override
    public void prepareNextAd() {
        this.adDiagnostics.beginPreparingAd();
        if (this.adUnits.isEmpty()) {
            logSearchStatus(null, "No ad units are configured.");
            return;
        }
        if (this.adRequestsDisabled) {
            logSearchStatus(null, "Skipping ad request because ads are disabled (probably displaying an ad right now).");
            return;
        }
        // A search still running when the next cycle starts means that cycle produced no ad, so it
        // is logged as a missed cycle.
        if (this.adState == AdState.Searching) {
            this.adUsageLogger.logAdMissedCycle();
        }
        // Resetting to Idle here lets showPreparedAd show again, because it shows nothing while
        // the state is Displaying.
        this.adState = AdState.Idle;
        IAdUnitLogic adUnitWithReadyAd = null;
        Iterator<IAdUnitLogic> it = this.adUnits.iterator();
        while (true) {
            if (it.hasNext()) {
                IAdUnitLogic adUnitLogic = it.next();
                if (adUnitLogic.hasPendingAd()) {
                    adUnitWithReadyAd = adUnitLogic;
                    break;
                }
            } else {
                break;
            }
        }
        // A unit found here already holds an ad, so no request is made. Instead, adReady is raised
        // on the UI thread after a 50 ms delay.
        if (adUnitWithReadyAd != null) {
            logSearchStatus(adUnitWithReadyAd.getSettingsName(), "Found ad already prepared.");
            this.executionContext.scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    AdUnitMediator.this.adReady.invoke(AdUnitMediator.this, EventArgs.EMPTY);
                }
            }, 50);
            return;
        }
        log.info("Beginning search for next ad.");
        // Restarts the waterfall from the first unit; tryRequestNextAd first increments currentAd
        // to 0.
        this.currentAd = -1;
        this.adState = AdState.Searching;
        tryRequestNextAd();
    }

    @Override
    public void showPreparedAd() {
        IAdUnitLogic readyToShowUnit = null;
        if (!this.paused) {
            // The first unit with a pending non-static ad wins; otherwise the last one with a pending static ad
            for (IAdUnitLogic adUnitLogic : this.adUnits) {
                if (adUnitLogic.hasPendingAd()) {
                    readyToShowUnit = adUnitLogic;
                    if (!adUnitLogic.showDuringStartup()) {
                        break;
                    }
                }
            }
            // Only the chosen unit is shown, and only while the state is not already Displaying;
            // every other unit is hidden. If the state was Displaying on entry, every unit is
            // hidden, the chosen one included.
            if (readyToShowUnit != null) {
                for (IAdUnitLogic adUnitLogic : this.adUnits) {
                    if (this.adState != AdState.Displaying && adUnitLogic == readyToShowUnit) {
                        showAdUnitLogic(adUnitLogic);
                        this.adState = AdState.Displaying;
                        // Recorded so that a failure reported before any further request step
                        // continues the search through handleFailedToReceiveAd.
                        this.adDisplayingRequestSequenceId = this.adRequestSequenceId;
                    } else {
                        adUnitLogic.hideAd(false);
                    }
                }
            }
            return;
        }
        // While paused, nothing is shown and the unit being requested is paused too.
        if (this.currentRequestingUnit != null) {
            this.currentRequestingUnit.pause();
        }
        logSearchStatus(null, "Not showing prepared ad because we are paused");
    }

    /**
     * Records the unit and its start time, which the 30 s static limit in tryRequestNextAd reads,
     * before showing it. Diagnostics and adDisplayed are updated later on the UI thread.
     */
    private void showAdUnitLogic(final IAdUnitLogic adUnitLogic) {
        this.adUsageLogger.logAdDisplayed(adUnitLogic);
        log.info("Displaying ad for %s", adUnitLogic.getAdUnitId());
        this.currentDisplayingUnit = adUnitLogic;
        this.currentDisplayingUnitTime = Uptime.monotonicMillis();
        adUnitLogic.showAd();
        this.executionContext.scheduleOnUiThread(new Action() {
            @Override
            public void invoke() {
                AdUnitMediator.this.adDiagnostics.setCurrentlyDisplayingAd(adUnitLogic.getSettingsName(), AdUnitConfiguration.getProviderName(adUnitLogic.getMediatedAdType()));
                AdUnitMediator.this.adDisplayed.invoke(AdUnitMediator.this, adUnitLogic);
            }
        });
    }

    @Override
    public void hideAds(boolean removeAdFromLayout) {
        for (IAdUnitLogic logic : this.adUnits) {
            logic.hideAd(removeAdFromLayout);
        }
    }

    @Override
    public void destroyAds() {
        for (IAdUnitLogic logic : this.adUnits) {
            logic.destroyAd();
        }
        // Every unit is destroyed first and then dropped, so later calls see an empty list.
        this.adUnits.clear();
    }

    @Override
    public void pauseAds() {
        if (this.currentRequestingUnit != null) {
            this.currentRequestingUnit.pause();
        }
        // The flag stops the loop in tryRequestNextAd and makes showPreparedAd show nothing until
        // resumeAds.
        this.paused = true;
        this.adUsageLogger.pause();
    }

    @Override
    public void resumeAds() {
        if (this.currentRequestingUnit != null) {
            this.currentRequestingUnit.resume();
        }
        // Resuming does not start a search by itself; the next prepareNextAd or unit callback
        // does.
        this.paused = false;
    }

    /**
     * settingsName is null for messages about the search as a whole rather than one unit.
     */
    private void logSearchStatus(String settingsName, String format, Object... args) {
        String statusMessage = Strings.format(format, args);
        log.info("%s - %s", statusMessage, settingsName);
        this.adDiagnostics.setAdSearchStatus(settingsName, statusMessage);
    }

    private void handleAdCollapsed(IAdUnitLogic adUnitLogic) {
        log.info("Collapsed ad for %s", adUnitLogic.getAdUnitId());
    }

    private void handleAdExpanded(IAdUnitLogic adUnitLogic) {
        this.adUsageLogger.logAdExpanded(adUnitLogic);
        log.info("Expanding ad for %s", adUnitLogic.getAdUnitId());
    }

    private void handleUpdateMediatedProviderStatus(IAdUnitLogic adUnitLogic, String providerName, Class<? extends AdUnitConfiguration> configurationClass, AdStatus status) {
        String adSettingsName = adUnitLogic.getSettingsName();
        // A null or empty provider name falls back to the name derived from the configuration
        // class.
        if (Strings.isNullOrEmpty(providerName)) {
            providerName = AdUnitConfiguration.getProviderName(configurationClass);
        }
        this.adUsageLogger.logUpdateMediatedProviderStatus(adSettingsName, providerName, status);
        String sStatus = status.toString();
        log.debug("%s (%s) - %s", adSettingsName, providerName, sStatus);
        this.adDiagnostics.setAdProviderStatus(adSettingsName, providerName, sStatus);
    }

    private void handleFailedToReceiveAd(IAdUnitLogic adUnitLogic, String errorMessage) {
        log.info("Ad request failed for %s - %s", adUnitLogic.getSettingsName(), errorMessage);
        this.adDiagnostics.setAdProviderFailedStatus(adUnitLogic.getSettingsName(), errorMessage);
        this.adUsageLogger.logAdFailed(adUnitLogic, errorMessage);
        // The search moves on in two cases: no request step has run since the last ad was shown,
        // or the failing unit is the one being requested during a search. Failures from any other
        // unit, such as an earlier unit answering late, are only logged.
        if (this.adDisplayingRequestSequenceId == this.adRequestSequenceId || (this.adState == AdState.Searching && this.currentRequestingUnit == adUnitLogic)) {
            tryRequestNextAd();
        }
    }

    /**
     * Each pass first hides a static ad shown for over 30 s, then advances currentAd and
     * adRequestSequenceId and decides for that unit. It adopts a loaded ad and stops, skips a unit
     * still requesting, requests a unit that passes its show rate and stops, or skips it. Running
     * off the end returns with currentAd equal to adUnits.size(), which add relies on. The loop
     * also stops when paused.
     */
    private void tryRequestNextAd() {
        while (!this.paused) {
            boolean isCurrentUnitFullScreen = this.currentDisplayingUnit == null ? false : this.currentDisplayingUnit.showDuringStartup();
            if (isCurrentUnitFullScreen && Uptime.monotonicMillis() - this.currentDisplayingUnitTime > ((long) STATIC_AD_UNIT_MAX_DISPLAY_TIME_MS)) {
                this.currentDisplayingUnit.hideAd(false);
                this.currentDisplayingUnit = null;
            }
            this.adRequestSequenceId++;
            this.currentAd++;
            if (this.currentAd >= this.adUnits.size()) {
                return;
            }
            IAdUnitLogic adUnitLogic = this.adUnits.get(this.currentAd);
            String settingsName = adUnitLogic.getSettingsName();
            // A unit that already holds an ad becomes the requesting unit and is handled as if it
            // had just received the ad.
            if (adUnitLogic.hasPendingAd()) {
                logSearchStatus(settingsName, "Displalying previously loaded ad (%d)", this.currentAd);
                setCurrentRequestingUnit(adUnitLogic);
                handleReceivedAd(adUnitLogic);
                return;
            } else if (adUnitLogic.hasPendingRequest()) {
                logSearchStatus(settingsName, "Skipping ad (%d) because it is still requesting", this.currentAd);
            } else if (adUnitLogic.getShowRate() >= 1.0d || this.randomGenerator.nextFloat() < adUnitLogic.getShowRate()) {
                // A unit with showDuringStartup() set is requested only while
                // currentRequestingUnit is still null. In the shown code that holds only until
                // some unit has become the requesting unit.
                if (!adUnitLogic.showDuringStartup() || this.currentRequestingUnit == null) {
                    requestAdForAdUnitLogic(adUnitLogic);
                    return;
                }
                logSearchStatus(settingsName, "Skipping ad (%d) because it's static", this.currentAd);
            } else {
                logSearchStatus(settingsName, "Skipping ad (%d) based on showRate", this.currentAd);
            }
        }
        logSearchStatus(null, "Ending ad search because we are paused");
    }

    /**
     * Starts one request and schedules its soft timeout on the UI thread. The index and sequence
     * id are captured so the delayed check can tell whether the search has moved on.
     */
    private void requestAdForAdUnitLogic(IAdUnitLogic adUnitLogic) {
        adUnitLogic.getAdUnitId();
        final String adSettingsName = adUnitLogic.getSettingsName();
        final int indexOfAdUnit = this.currentAd;
        final int currentAdRequestSequenceId = this.adRequestSequenceId;
        String searchModifier = adUnitLogic.getSearchModifier();
        logSearchStatus(adSettingsName, "Requesting ad %s(%d)", Strings.isNullOrEmpty(searchModifier) ? "" : "with " + searchModifier + " ", indexOfAdUnit);
        setCurrentRequestingUnit(adUnitLogic);
        this.adUsageLogger.logAdRequested(adUnitLogic);
        adUnitLogic.requestAd();
        // Soft timeout in milliseconds; for example, 5 seconds gives 5000.
        final int softTimeoutMs = adUnitLogic.getSoftTimeoutSeconds() * 1000;
        // The callback holds the unit only weakly, so a pending timeout does not keep the unit
        // reachable. A cleared reference leaves the heartbeat at -1 and counts as a timeout.
        final WeakReference<IAdUnitLogic> adUnitLogicReference = new WeakReference<>(adUnitLogic);
        this.executionContext.scheduleOnUiThread(new Action() {
            @Override
            public void invoke() {
                // The check applies only if no request step has run since this request and a
                // search is still in progress; otherwise the timeout lapses with no effect.
                if (AdUnitMediator.this != null && currentAdRequestSequenceId == AdUnitMediator.this.adRequestSequenceId && AdUnitMediator.this.adState == AdState.Searching) {
                    IAdUnitLogic requestingLogic = adUnitLogicReference.get();
                    int lastHeartbeatMs = -1;
                    if (requestingLogic != null) {
                        lastHeartbeatMs = requestingLogic.getTimeSinceLastHeartbeatMilliseconds();
                    }
                    // A negative heartbeat, or one at least as old as the soft timeout, means the
                    // unit has gone quiet, so the search moves to the next unit.
                    if (lastHeartbeatMs < 0 || lastHeartbeatMs >= softTimeoutMs) {
                        AdUnitMediator.this.logSearchStatus(adSettingsName, "Soft timeout (%d)... trying next ad", indexOfAdUnit);
                        AdUnitMediator.this.adUsageLogger.logAdSoftTimeout(requestingLogic);
                        AdUnitMediator.this.tryRequestNextAd();
                        return;
                    }
                    // The unit is still alive, so wait out the rest of the soft timeout
                    AdUnitMediator.this.logSearchStatus(adSettingsName, "Soft timeout delayed (%d)", indexOfAdUnit);
                    // With a 5000 ms timeout and a heartbeat 2000 ms ago, the next check runs in
                    // 3000 ms.
                    AdUnitMediator.this.executionContext.scheduleOnUiThread(this, softTimeoutMs - lastHeartbeatMs);
                }
            }
        }, softTimeoutMs);
        // For a static unit the search continues at once, so a regular unit is requested alongside
        // it. That step increments adRequestSequenceId, so this request's soft-timeout check then
        // finds a newer id and does nothing.
        if (adUnitLogic.showDuringStartup()) {
            tryRequestNextAd();
        }
    }

    /**
     * An ad is accepted while nothing is displayed, or while the displayed unit is static and may
     * be replaced. Otherwise it stays pending in its unit for a later cycle.
     */
    private void handleReceivedAd(IAdUnitLogic adUnitLogic) {
        String adSettingsName = adUnitLogic.getSettingsName();
        IAdUnitLogic displayingUnit = this.currentDisplayingUnit;
        boolean isStaticAdDisplaying = displayingUnit != null && displayingUnit.showDuringStartup();
        if (this.adState != AdState.Displaying || isStaticAdDisplaying) {
            int indexOfAdUnit = indexOfAdUnit(adUnitLogic);
            // A unit further down the list than the search has reached answered early. Its ad
            // stays pending, where prepareNextAd and showPreparedAd can find it through
            // hasPendingAd.
            if (indexOfAdUnit > this.currentAd) {
                this.adUsageLogger.logAdLoaded(adUnitLogic, "Out of sequence");
                logSearchStatus(adSettingsName, "Received ad out of sequence... (will display later)");
                return;
            }
            logSearchStatus(adSettingsName, "Received ad");
            this.adUsageLogger.logAdLoaded(adUnitLogic, "");
            // adReady fires synchronously only when a search was waiting or a static ad is up; an
            // ad received while Idle is only logged.
            if (this.adState == AdState.Searching || isStaticAdDisplaying) {
                this.adState = AdState.Idle;
                this.adReady.invoke(this, EventArgs.EMPTY);
            }
            return;
        }
        this.adUsageLogger.logAdLoaded(adUnitLogic, "Already displaying");
        logSearchStatus(adSettingsName, "Received ad while displaying ad... (will display later)");
    }

    private int indexOfAdUnit(IAdUnitLogic adUnitLogic) {
        return this.adUnits.indexOf(adUnitLogic);
    }

    /**
     * Pauses the previous requesting unit when a different unit takes over; adopting the same unit
     * again leaves it running.
     */
    private void setCurrentRequestingUnit(IAdUnitLogic adUnitLogic) {
        if (!(this.currentRequestingUnit == null || this.currentRequestingUnit == adUnitLogic)) {
            this.currentRequestingUnit.pause();
        }
        this.currentRequestingUnit = adUnitLogic;
    }

    /**
     * The result is truncated toward zero, so 30000 gives 19980.
     */
    public static int getMinimumDisplayTime(int maxDisplayTime) {
        return (int) (MINIMUM_AD_DISPLAY_TIME_FACTOR * ((float) maxDisplayTime));
    }

    /**
     * Idle means neither searching nor showing. Searching means tryRequestNextAd is working
     * through the list and a result should raise adReady. Displaying means showPreparedAd has
     * shown a unit and incoming ads are held.
     */
    private enum AdState {
        Idle,
        Displaying,
        Searching
    }
}
