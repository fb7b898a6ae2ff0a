/*
 * Adds a one-off event for the first ad from any unit whose id is not "InHouse" to the base
 * logger. The first such request creates the event and passes it to endTimedEvent, and the first
 * such display logs it once. pause discards an event that has not been logged yet, so a later
 * request creates a fresh one.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.logging.LogEvent;

public class SimpleAdUsageLogger extends BaseAdUsageLogger {
    private LogEvent firstAdLoadedEvent;
    private boolean firstAdLoadedEventLogged;

    @Override
    public void logAdDisplayed(IAdUnitLogic adUnitLogic) {
        super.logAdDisplayed(adUnitLogic);
        // The flag is set on the first non-InHouse display even when no event is pending, so the
        // event is logged at most once.
        if (!"InHouse".equals(adUnitLogic == null ? "" : adUnitLogic.getAdUnitId()) && !this.firstAdLoadedEventLogged) {
            this.firstAdLoadedEventLogged = true;
            if (this.firstAdLoadedEvent != null) {
                getUsageLogger().logEvent(this.firstAdLoadedEvent);
                this.firstAdLoadedEvent = null;
            }
        }
    }

    @Override
    public void logAdRequested(IAdUnitLogic adUnitLogic) {
        super.logAdRequested(adUnitLogic);
        if (!"InHouse".equals(adUnitLogic == null ? "" : adUnitLogic.getAdUnitId()) && !this.firstAdLoadedEventLogged && this.firstAdLoadedEvent == null) {
            this.firstAdLoadedEvent = new LogEvent(BaseAdUsageLogger.BANNER_ADS_EVENT_CATEGORY + "Timed", "loadAd", null);
            getUsageLogger().endTimedEvent(this.firstAdLoadedEvent);
        }
    }

    @Override
    public void pause() {
        this.firstAdLoadedEvent = null;
    }
}
