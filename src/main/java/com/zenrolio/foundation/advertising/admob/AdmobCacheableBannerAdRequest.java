/*
 * Packages an AdMob banner load so the banner cache can start it, attach listeners and later take
 * the loaded view. create builds a wrapper and a listener adapter on the same AdView, start runs
 * the wrapper's targeting-based request, and handleReceivedAd gives that AdView to the callback.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.mediator.cache.CacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediator.cache.IReceivedAdListener;
import com.zenrolio.foundation.layout.Size;

public class AdmobCacheableBannerAdRequest implements CacheableBannerAdRequest
{
    public static CacheableBannerAdRequest create(Context context, String adUnitId, Size requestedSizeDp,
            IUserTargetingInformation targetingInfo)
    {
        AdMobAdWrapper adWrapper = new AdMobAdWrapper(context, adUnitId, requestedSizeDp, targetingInfo);
        AdViewRegistry.associateAd(adWrapper.getView(), requestedSizeDp);
        // create attaches the adapter before returning, so its AdListener is in place before
        // anyone can call start and it reports load results to every listener added later.
        AdmobAdListenerAdapter adListenerAdapter = new AdmobAdListenerAdapter(adWrapper.getView());

        return new AdmobCacheableBannerAdRequest(adWrapper, adListenerAdapter);
    }

    private final AdMobAdWrapper adWrapper;
    private final AdmobAdListenerAdapter adListenerAdapter;

    private AdmobCacheableBannerAdRequest(AdMobAdWrapper adWrapper, AdmobAdListenerAdapter adListenerAdapter)
    {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy()
    {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(IReceivedAdListener callback)
    {
        // The callback gets the wrapper's own AdView instance.
        callback.onReceivedAd(adWrapper.getView());
    }

    @Override
    public void start()
    {
        // Uses the wrapper's no-argument loadAd, so targeting and test devices come from
        // createAdRequestBuilder, not from a mediation helper.
        adWrapper.loadAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener)
    {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier()
    {
        return adWrapper.getSearchModifier();
    }
}
