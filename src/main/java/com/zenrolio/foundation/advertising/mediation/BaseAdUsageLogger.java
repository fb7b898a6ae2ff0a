/*
 * Turns mediator callbacks into LogEvents in two categories, each started as a timed event on the
 * logger returned by getUsageLogger. Provider-level events go to BANNER_PROVIDER_EVENT_CATEGORY
 * with name then status. Display and missed-cycle events go to BANNER_ADS_EVENT_CATEGORY with
 * status then name. The last mediated provider to report RECEIVED is remembered so the next
 * display of its unit is attributed to it. pause is left to subclasses.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.logging.LogEvent;
import com.zenrolio.foundation.logging.Logger;

public abstract class BaseAdUsageLogger implements IAdUsageLogger {
    private static final String AdDisplayed = "Displayed";
    private static final String AdExpanded = "Expanded";
    private static final String AdFailed = "Failed";
    private static final String AdLoaded = "Loaded";
    private static final String AdMissedCycle = "MissedCycle";
    private static final String AdRequested = "Requested";
    private static final String AdSoftTimeout = "SoftTimeout";
    public static final String BANNER_ADS_EVENT_CATEGORY = "BannerAds";
    public static final String BANNER_PROVIDER_EVENT_CATEGORY = "BannerProvider-v2";
    /**
     * Holds "settingsName (providerName)" from the last RECEIVED status until a display of that
     * unit consumes it.
     */
    private String lastLoadedMediatedAdName;

    @Override
    public void logAdDisplayed(IAdUnitLogic adUnitLogic) {
        String adName = adUnitLogic.getSettingsName();
        // Example: unit "Top" with the stored name "Top (P)" logs a provider Displayed event for
        // "Top", then provider and ads Displayed events for "Top (P)", and clears the stored name.
        // Without a mediated type or a match, both events use the unit's own settings name.
        if (adUnitLogic.getMediatedAdType() != null && this.lastLoadedMediatedAdName != null && this.lastLoadedMediatedAdName.startsWith(adName)) {
            logBannerProviderEvent(AdDisplayed, adName);
            adName = this.lastLoadedMediatedAdName;
            this.lastLoadedMediatedAdName = null;
        }
        logBannerProviderEvent(AdDisplayed, adName);
        logBannerAdsEvent(AdDisplayed, adName);
    }

    @Override
    public void logAdExpanded(IAdUnitLogic adUnitLogic) {
        logBannerProviderEvent(AdExpanded, adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdRequested(IAdUnitLogic adUnitLogic) {
        logBannerProviderEvent(AdRequested, adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdLoaded(IAdUnitLogic adUnitLogic, String failureReason) {
        logBannerProviderEvent(formatStatus(AdLoaded, failureReason), adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdFailed(IAdUnitLogic adUnitLogic, String failureReason) {
        logBannerProviderEvent(formatStatus(AdFailed, failureReason), adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdSoftTimeout(IAdUnitLogic adUnitLogic) {
        logBannerProviderEvent(AdSoftTimeout, adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdMissedCycle() {
        logBannerAdsEvent(AdMissedCycle, "");
    }

    @Override
    public void logUpdateMediatedProviderStatus(String logName, String providerName, AdStatus adStatus) {
        // For example, settings "Top" and provider "P" give "Top (P)".
        String providerLogName = logName + " (" + providerName + ")";
        String statusMessage = adStatus.getFormattedMessage();
        switch (adStatus.getType()) {
            // The formatted message is appended straight after the status word with no separator.
            // SHOWING and any unlisted type log nothing.
            case REQUESTING:
                logBannerProviderEvent(AdRequested + statusMessage, providerLogName);
                return;
            case RECEIVED:
                logBannerProviderEvent(AdLoaded + statusMessage, providerLogName);
                this.lastLoadedMediatedAdName = providerLogName;
                return;
            case FAILED:
                logBannerProviderEvent(AdFailed + statusMessage, providerLogName);
                return;
            case SHOWING:
            default:
                return;
        }
    }

    @Override
    public void logInternalError(String message, Throwable exception) {
        getUsageLogger().logException(message, exception);
    }

    @Override
    public void logStartInitializeAds() {
    }

    @Override
    public void logEndInitializeAds() {
    }

    /**
     * Protected, so a subclass can replace the target; by default it is the platform's lifetime
     * logger.
     */
    protected Logger getUsageLogger() {
        return PlatformBase.getInstance().getLifetime();
    }

    private void logBannerProviderEvent(String status, String logName) {
        getUsageLogger().startTimedEvent(new LogEvent(BANNER_PROVIDER_EVENT_CATEGORY, logName, status));
    }

    private void logBannerAdsEvent(String status, String logName) {
        getUsageLogger().startTimedEvent(new LogEvent(BANNER_ADS_EVENT_CATEGORY, status, logName));
    }

    /**
     * A null or empty reason leaves the status bare; "Failed" with "timeout" gives "Failed -
     * timeout".
     */
    private String formatStatus(String status, String errorMessage) {
        if (errorMessage == null || "".equals(errorMessage)) {
            return status;
        }
        return status + " - " + errorMessage;
    }
}
