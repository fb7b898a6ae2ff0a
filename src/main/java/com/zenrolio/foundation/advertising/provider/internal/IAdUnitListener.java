/*
 * Events shared by banner and interstitial listeners. Status updates name the configuration type
 * and provider, so a unit can tell which network delivered.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

/**
 * What any ad unit reports, banner or interstitial.
 */
public interface IAdUnitListener
{
    /**
     * BannerAdUnit keeps configurationType from a RECEIVED status as the type of the last
     * delivered ad.
     */
    void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status);

    void onReceivedAd();

    void onAdFailure(String errorMessage);

    void onAdClicked();

    void onLeaveApplication();
}
