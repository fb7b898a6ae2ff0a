/*
 * Drives a rotating ad slot on top of BaseAdSequencer by alternating two states: prepare the next
 * ad, then show the current ad and schedule the next prepare after the configured display time.
 * Mediator events set flags. An ad-ready event marks an ad as available and tries to show it. An
 * ad-displayed event shortens or resets the rotation timer from the unit's own display time.
 * handleShowAd shows a prepared ad only when display is allowed, nothing is showing and an ad is
 * ready, with a separate path for units flagged to show during startup.
 */
package com.zenrolio.foundation.advertising;

import delegates.EventArgs;
import delegates.EventHandler;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class SimpleAdSequencer extends BaseAdSequencer
{
    private static final Log log = LogFactory.createLogger("SimpleAdSequencer", App.logLevel);

    private static final int PREPARE_NEXT_AD_MILLIS = 0;
    private static final int STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS = 4000;
    private final int adDisplayTimeMillis;
    private final StateAction prepareNextAdAction;
    private final StateAction showCurrentAdAction;
    private boolean isAdReady;
    private boolean isDisplayingAd;
    private boolean canDisplayAd;
    private long adShownTimeMillis;
    private boolean isStaticAd;

    public SimpleAdSequencer(final IAdUnitMediator adUnitMediator, final int adDisplayTimeSeconds, final IAdExecutionContext executionContext,
            final IAdDiagnostics adDiagnostics)
    {
        super(executionContext, log, adDiagnostics, adUnitMediator);
        // Converts seconds to milliseconds; for example, 30 becomes 30000.
        adDisplayTimeMillis = adDisplayTimeSeconds * 1000;

        adUnitMediator.getAdReady().addHandler(new EventHandler<Object, EventArgs>()
        {
            @Override
            public void invoke(final Object sender, EventArgs e)
            {
                log.info("Ad is ready.");
                isAdReady = true;
                handleShowAd();
            }
        });

        adUnitMediator.getAdDisplayed().addHandler(new EventHandler<Object, IAdUnitLogic>()
        {
            @Override
            public void invoke(final Object sender, IAdUnitLogic adData)
            {
                isDisplayingAd = true;
                isAdReady = false;
                isStaticAd = adData.showDuringStartup();
                int displayTimeMillis = adData.getDisplayTimeSeconds() * 1000;
                displayTimeMillis = displayTimeMillis > 0 ? displayTimeMillis : adDisplayTimeMillis;
                // Time left in the current slot. For a 30000 ms display time and an ad displayed
                // 25000 ms after the slot began, 5000 ms remain.
                final int adTimerMs = (int)(displayTimeMillis - (Uptime.monotonicMillis() - adShownTimeMillis));
                final int debouncedActionMillis = AdUnitMediator.getMinimumDisplayTime(displayTimeMillis);

                // When less than the mediator's minimum display time remains, the next prepare is
                // pushed out to that minimum. Otherwise only startup units reset the timer to the
                // time left, and other units keep the existing schedule.
                if (adTimerMs < debouncedActionMillis)
                {
                    moveNextState(prepareNextAdAction, Math.max(PREPARE_NEXT_AD_MILLIS + debouncedActionMillis, 0));
                }
                else if (adData.showDuringStartup())
                {
                    moveNextState(prepareNextAdAction, Math.max(adTimerMs, 0));
                }
            }
        });

        prepareNextAdAction = new StateAction("Prepare next ad")
        {
            @Override
            public void invoke()
            {
                isDisplayingAd = false;
                canDisplayAd = false;
                adUnitMediator.prepareNextAd();
                // PREPARE_NEXT_AD_MILLIS is 0, so the show state runs immediately and
                // synchronously from here.
                moveNextState(showCurrentAdAction, PREPARE_NEXT_AD_MILLIS);
            }
        };


        showCurrentAdAction = new StateAction("Show current ad")
        {
            @Override
            public void invoke()
            {
                canDisplayAd = true;
                adShownTimeMillis = Uptime.monotonicMillis();
                moveNextState(prepareNextAdAction, PREPARE_NEXT_AD_MILLIS + adDisplayTimeMillis);
                handleShowAd();
            }
        };
    }

    @Override
    public void resumeAds()
    {
        super.resumeAds();

        // Restarts the cycle when nothing can run (no pending action, or stopped) or when an ad is
        // already ready.
        if (!isActive() || isAdReady)
        {
            startAds();
        }
    }

    private void handleShowAd()
    {
        if (!isDisplayingAd && canDisplayAd && isAdReady)
        {
            adUnitMediator.showPreparedAd();
        }
        else if (isStaticAd)
        {
            // This local shadows the field of the same name and holds the time elapsed since the
            // slot started.
            final long adDisplayTimeMillis = Uptime.monotonicMillis() - adShownTimeMillis;

            if (adDisplayTimeMillis >= STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS)
            {
                adUnitMediator.showPreparedAd();
            }
            else
            {
                // For example, an ad shown 1500 ms ago waits a further 2500 ms before the next
                // prepare.
                moveNextState(prepareNextAdAction, STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS - (int)adDisplayTimeMillis);
            }

            isStaticAd = false;
        }
    }

    private void startAds()
    {
        canDisplayAd = true;
        adShownTimeMillis = Uptime.monotonicMillis();
        adUnitMediator.prepareNextAd();
        moveNextState(prepareNextAdAction, PREPARE_NEXT_AD_MILLIS + adDisplayTimeMillis);
    }
}
