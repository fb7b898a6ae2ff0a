/*
 * Holds a prepared banner wrapper and its listener adapter, so a cache can build a request ahead
 * of time, start it later and hand over the view once it has loaded. create initializes the SDK,
 * builds the wrapper and attaches the adapter. start triggers the load, and addListener registers
 * consumers on the adapter. handleReceivedAd gives the wrapper view itself to the cache listener.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdRequestListener;
import com.zenrolio.foundation.layout.Size;

public class MillennialCacheableBannerAdRequest implements BannerAdRequest {

    private final MillennialAdWrapper adWrapper;
    private final MillennialAdListenerAdapter adListenerAdapter;

    public MillennialCacheableBannerAdRequest(MillennialAdWrapper adWrapper,
            MillennialAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(BannerAdRequestListener adRequestListener) {
        // The loaded ad is the wrapper view itself, passed directly to the cache listener.
        adRequestListener.onReceivedAd(adWrapper);
    }

    @Override
    public void start() {
        adWrapper.getAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener adListener) {
        adListenerAdapter.addListener(adListener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    public static BannerAdRequest create(Context context, IAdExecutionContext adExecutionContext,
            Size size, String siteId, String placementId, IUserTargetingInformation userTargetingInformation) {

        // Repeated calls are harmless, and InlineAdView's constructor calls it again, so either
        // path leaves the SDK initialized before targeting is written.
        MMSDKHelper.initializeIfNeed(ApplicationDelegateBase.getInstance());

        MillennialAdWrapper adWrapper = MillennialAdWrapper.create(
                context, adExecutionContext, siteId, placementId, size, userTargetingInformation);

        MillennialAdListenerAdapter adListenerAdapter = new MillennialAdListenerAdapter();
        // The adapter is registered with the wrapper once here; later consumers are attached to
        // the adapter through addListener rather than to the wrapper.
        adWrapper.setListener(adListenerAdapter);
        adWrapper.setTag("Millennial Ads");

        return new MillennialCacheableBannerAdRequest(adWrapper, adListenerAdapter);
    }
}
