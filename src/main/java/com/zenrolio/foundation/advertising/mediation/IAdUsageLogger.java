/*
 * Receives ad lifecycle reports from the mediator: requests, loads, failures, soft timeouts,
 * displays, expansions and provider status changes, plus initialization markers, internal errors
 * and pause.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

public interface IAdUsageLogger {
    void logAdDisplayed(IAdUnitLogic adUnitLogic);

    void logAdExpanded(IAdUnitLogic adUnitLogic);

    void logAdFailed(IAdUnitLogic adUnitLogic, String reason);

    void logAdLoaded(IAdUnitLogic adUnitLogic, String reason);

    void logAdMissedCycle();

    void logAdRequested(IAdUnitLogic adUnitLogic);

    void logAdSoftTimeout(IAdUnitLogic adUnitLogic);

    void logEndInitializeAds();

    void logInternalError(String message, Throwable exception);

    void logStartInitializeAds();

    void logUpdateMediatedProviderStatus(String settingsName, String providerName, AdStatus adStatus);

    /**
     * Called from AdUnitMediator.pauseAds.
     */
    void pause();
}
