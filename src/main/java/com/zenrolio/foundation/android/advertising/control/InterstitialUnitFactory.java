/*
 * Creates interstitial ad units for InterstitialAds. The constructor builds one execution context
 * wrapping the loader's event sink and one bid coordinator, and every unit shares them. The
 * activity, placement, targeting and status listener are read from the loader on each create call,
 * so later changes to the loader reach units created afterwards.
 */
package com.zenrolio.foundation.android.advertising.control;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobInterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.BaseInterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.android.advertising.bidding.WeakAdExecutionContext;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.InterstitialBidCoordinator;

final class InterstitialUnitFactory implements InterstitialAds.AdUnitFactory {

    final InterstitialAdLoader loader;
    IAdExecutionContext executionContext;
    InterstitialBidCoordinator bidCoordinator;

    InterstitialUnitFactory(InterstitialAdLoader loader) {
        this.loader = loader;
        executionContext = new WeakAdExecutionContext(loader.eventSink);
        bidCoordinator = new InterstitialBidCoordinator(executionContext);
    }

    @Override
    public final BaseInterstitialAdUnit create() {
        BaseInterstitialAdUnit unit = new AdMobInterstitialAdUnit(this.loader.activity, this.executionContext, this.bidCoordinator, this.loader.settings.getPlacement(), this.loader.userTargeting);
        unit.setAdStatusListener(this.loader.statusListener);
        return unit;
    }
}
