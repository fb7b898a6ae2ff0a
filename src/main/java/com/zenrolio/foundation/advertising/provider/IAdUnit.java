/*
 * Contract the mediation drives a banner through: visibility, request and abort, the pause, resume
 * and destroy lifecycle, and the timing figures it reads back.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.layout.View2;

/**
 * One banner ad unit: its view, its requests and what it reports.
 */
public interface IAdUnit
{
    View2 getView();

    boolean isVisible();

    void showAd();

    /**
     * BannerAdUnit ignores propagate and only makes its content view invisible.
     */
    void hideAd(boolean propagate);

    void requestAd();

    void abortAdRequest();

    void simulateAdFailure(String errorMessage);

    void pause();

    void resume();

    void destroy();

    void addListener(IBannerAdUnitListener listener);

    /**
     * This is the configuration class the unit was built for, not necessarily the one whose
     * network delivered the current ad.
     */
    Class<? extends AdUnitConfiguration> getMediatedAdType();

    int getDisplayTimeSeconds();

    int getTimeSinceLastHeartbeatMilliseconds();

    boolean showDuringStartup();

    String getSearchModifier();
}
