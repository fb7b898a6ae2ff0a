/*
 * Adapts a Rubicon interstitial wrapper and its listener adapter to the cache's
 * InterstitialAdRequest interface. create builds the wrapper from an RFMAdRequest and attaches a
 * listener adapter. Unlike the banner path, it registers no view size. start loads the ad. For
 * pre-cached requests, start also schedules signalAdReceived on the UI thread and removes the
 * "rubicon" bid. handleShowAd asks the wrapper to show the loaded ad.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import delegates.Action;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.request.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.request.InterstitialAdRequestListener;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.InterstitialBidCoordinator;
import com.rfm.sdk.RFMAdRequest;

public class RubiconCacheableInterstitialAdRequest implements InterstitialAdRequest {

    private final RubiconInterstitialAdWrapper adWrapper;
    private final RubiconInterstitialAdListenerAdapter adListenerAdapter;
    private final IAdExecutionContext adExecutionContext;
    private final boolean preCached;
    /**
     * The MoPub adapter sets preCached to true only for Fastlane requests, which makes start()
     * report receipt itself.
     */
    private final InterstitialBidCoordinator bidCoordinator;

    public RubiconCacheableInterstitialAdRequest(IAdExecutionContext adExecutionContext,
            InterstitialBidCoordinator bidCoordinator, RubiconInterstitialAdWrapper adWrapper,
            RubiconInterstitialAdListenerAdapter adListenerAdapter, boolean preCached) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
        this.preCached = preCached;
    }

    @Override
    public void destroy() {
        // Destroys the whole wrapper, unlike the banner request, which destroys only its view.
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(InterstitialAdRequestListener adRequestListener) {
        // An interstitial has no view to hand over, so the listener is only told that an ad
        // arrived. Showing it is a separate handleShowAd call.
        adRequestListener.onReceivedAd();
    }

    @Override
    public void handleShowAd() {
        // Presumably valid only after a successful load.
        adWrapper.show();

    }

    @Override
    public void start() {
        adWrapper.load();
        // Receipt is signalled on the UI thread right after load is started, without waiting for
        // the SDK's own callback.
        if (preCached) {
            adExecutionContext.scheduleOnUiThread(new Action() {

                @Override
                public void invoke() {
                    adWrapper.signalAdReceived();
                }
            });

            // The "rubicon" bid is dropped from the interstitial coordinator at the same point,
            // before the scheduled signal runs.
            bidCoordinator.removeBid("rubicon");
        }
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    public static InterstitialAdRequest create(Context context, IAdExecutionContext adExecutionContext,
            InterstitialBidCoordinator bidCoordinator, RFMAdRequest adParams, boolean preCached) {
        RubiconInterstitialAdWrapper adWrapper = RubiconInterstitialAdWrapper.create(context, adParams);
        // The listener adapter is bound to the wrapper here, so listeners added later through
        // addListener receive this wrapper's events.
        RubiconInterstitialAdListenerAdapter adListenerAdapter = new RubiconInterstitialAdListenerAdapter(adWrapper);
        return new RubiconCacheableInterstitialAdRequest(adExecutionContext, bidCoordinator, adWrapper,
                adListenerAdapter, preCached);
    }
}
