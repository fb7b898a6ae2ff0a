/*
 * Adds an interstitial's shown, dismissed and expired events to the events every ad unit listener
 * gets.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IInterstitialAdUnitListener extends IAdUnitListener
{
    void onAdShown();

    void onAdDismissed();

    void onAdExpired();
}
