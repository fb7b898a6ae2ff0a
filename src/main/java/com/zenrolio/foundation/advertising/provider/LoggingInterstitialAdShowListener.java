/*
 * Turns interstitial show callbacks into usage events for one calling context. Building an
 * instance logs a Start event. Each display, dismiss or error then logs an Interstitial event for
 * the context, plus an InterstitialProvider event that names the mediated ad and says whether it
 * was the expired one. A debug line is also written, with the ad's hash for matching against
 * InterstitialAds logs.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.App;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.logging.LogEvent;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class LoggingInterstitialAdShowListener implements InterstitialAds.OnAdShowListener
{
    private static final Log log = LogFactory.createLogger("LoggingInterstitialAdShowListener", App.logLevel);

    private final String contextName;
    private final Logger logger = PlatformBase.getInstance().getLifetime();

    public LoggingInterstitialAdShowListener(final String contextName)
    {
        this.contextName = contextName;

        // Logged once per instance, at construction, before any callback can arrive.
        logger.startTimedEvent(createInterstitialStart(contextName));
    }

    @Override
    public void onDisplay(final InterstitialAds.AdInfo info)
    {
        logger.startTimedEvent(createInterstitialDisplayed(contextName));
        logger.startTimedEvent(createInterstitialProviderDisplayed(info.getName(), contextName, info.isExpired()));

        log.debug("Displaying interstitial '%s' (%08X)", contextName, info.hashCode());
    }

    @Override
    public void onDismiss(final InterstitialAds.AdInfo info)
    {
        logger.startTimedEvent(createInterstitialDismissed(contextName));
        logger.startTimedEvent(createInterstitialProviderDismissed(info.getName(), contextName, info.isExpired()));

        log.debug("Dismissed interstitial '%s' (%08X)", contextName, info.hashCode());
    }

    @Override
    public void onError(final String error, final InterstitialAds.AdInfo info)
    {
        // The failed event carries the error text where the other events carry the context name;
        // the provider event still records the context.
        logger.startTimedEvent(createInterstitialFailed(error));
        logger.startTimedEvent(createInterstitialProviderFailed(info.getName(), contextName, info.isExpired()));

        log.debug("Error in interstitial '%s' (%08X)", contextName, info.hashCode());
    }

    private static LogEvent createInterstitialStart(final String contextName)
    {
        return new StartInterstitialEvent(contextName);
    }

    private static LogEvent createInterstitialDisplayed(final String contextName)
    {
        return new InterstitialEvent("Display", contextName);
    }

    private static LogEvent createInterstitialDismissed(final String contextName)
    {
        return new InterstitialEvent("Dismiss", contextName);
    }

    private static LogEvent createInterstitialFailed(final String contextName)
    {
        return new InterstitialEvent("Failed", contextName);
    }

    private static LogEvent createInterstitialProviderDisplayed(final String providerName, final String contextName, final boolean isExpired)
    {
        return new InterstitialProviderEvent(providerName + " Display", contextName, isExpired);
    }

    private static LogEvent createInterstitialProviderDismissed(final String providerName, final String contextName, final boolean isExpired)
    {
        return new InterstitialProviderEvent(providerName + " Dismiss", contextName, isExpired);
    }

    private static LogEvent createInterstitialProviderFailed(final String providerName, final String contextName, final boolean isExpired)
    {
        return new InterstitialProviderEvent(providerName + " Failed", contextName, isExpired);
    }

    private static class InterstitialProviderEvent extends LogEvent
    {
        InterstitialProviderEvent(final String actionName, final String contextName, final boolean isExpired)
        {
            // The expired flag is sent as the numeric value 1 or 0.
            super("InterstitialProvider", actionName, contextName, isExpired ? 1L : 0L);
        }
    }

    /**
     * Shares the Interstitial category, with Start as its action.
     */
    private static class StartInterstitialEvent extends InterstitialEvent
    {
        StartInterstitialEvent(final String contextName)
        {
            super("Start", contextName);
        }
    }

    private static class InterstitialEvent extends LogEvent
    {
        InterstitialEvent(final String actionName, final String contextName)
        {
            super("Interstitial", actionName, contextName);
        }
    }

}
