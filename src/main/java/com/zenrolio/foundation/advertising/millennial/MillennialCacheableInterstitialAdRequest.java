/*
 * Interstitial counterpart of the cacheable banner request, pairing a
 * MillennialInterstitialAdWrapper with an adapter built around that wrapper. create initializes
 * the SDK and builds both. start asks the wrapper for a new ad and handleShowAd displays it.
 * Unlike the banner request, handleReceivedAd only signals readiness and passes no view.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdRequestListener;

public class MillennialCacheableInterstitialAdRequest implements InterstitialAdRequest {

    private final MillennialInterstitialAdWrapper adWrapper;
    private final MillennialInterstitialAdListenerAdapter adListenerAdapter;

    public MillennialCacheableInterstitialAdRequest(
            MillennialInterstitialAdWrapper adWrapper,
            MillennialInterstitialAdListenerAdapter adListenerAdapter) {

        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(InterstitialAdRequestListener adRequestListener) {
        // Only notifies the listener; the ad stays inside the wrapper until handleShowAd calls
        // show.
        adRequestListener.onReceivedAd();
    }

    @Override
    public void handleShowAd() {
        adWrapper.show();
    }

    @Override
    public void start() {
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IInterstitialAdUnitListener adListener) {
        adListenerAdapter.addListener(adListener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    public static InterstitialAdRequest create(Activity activity, String siteId, String placementId,
            IUserTargetingInformation userTargetingInformation) {

        // Runs before the wrapper is created, as on the banner path.
        MMSDKHelper.initializeIfNeed(ApplicationDelegateBase.getInstance());

        MillennialInterstitialAdWrapper adWrapper = MillennialInterstitialAdWrapper.create(
                activity, siteId, placementId, userTargetingInformation);

        // Unlike the banner path, the adapter receives the wrapper in its constructor instead of
        // being installed through setListener.
        MillennialInterstitialAdListenerAdapter adListenerAdapter = new MillennialInterstitialAdListenerAdapter(adWrapper);
        return new MillennialCacheableInterstitialAdRequest(adWrapper, adListenerAdapter);
    }
}
