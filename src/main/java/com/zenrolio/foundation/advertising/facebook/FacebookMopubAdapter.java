/*
 * Lets MoPub mediation load Facebook banners. createAdRequest maps the requested height to one of
 * Facebook's two banner sizes, creates a Facebook wrapper for the ad unit and attaches a listener
 * adapter. It returns both wrapped in a BannerAdRequest. That request forwards start, destroy,
 * listener registration and search-modifier lookups to the wrapper or the adapter, and hands the
 * wrapper's view to the receiver. The logger is assigned in the static initializer, which runs at
 * class load, so it is set before the constructor passes it to the base class.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.d.a.j;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.layout.Size;

public class FacebookMopubAdapter extends CustomMoPubMediationBaseBanner
{
    private static final f log;

    public FacebookMopubAdapter()
    {
        super(log);
    }

    protected Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        return FacebookBannerAdUnitConfiguration.class;
    }

    protected com.zenrolio.foundation.android.advertising.d.a.f createAdRequest(Context context,
    		Size requestedAdSize,
                                   String adUnit,
                                   Size adSize)
    {
        // Facebook offers only the fixed 50 and 90 banner heights. For example, a height of 90 or
        // more gives BANNER_HEIGHT_90, and a height of 60 gives BANNER_HEIGHT_50.
        com.facebook.ads.AdSize fbSize = adSize.height >= 90.0F ? com.facebook.ads.AdSize.BANNER_HEIGHT_90: com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        FacebookAdListenerAdapter adListenerAdapter = new FacebookAdListenerAdapter();
        FacebookAdWrapper adWrapper = FacebookAdWrapper.create(context, adUnit, fbSize);
        // The adapter is attached before the request is returned, so callbacks fired once start()
        // calls loadAd already reach it.
        adWrapper.setAdListener(adListenerAdapter);
        return new BannerAdRequest(adWrapper, adListenerAdapter);
    }

    static
    {
        log = h.a("FacebookMopubAdapter");
    }

    /**
     * Pairs one Facebook wrapper with the adapter that listens to it, so each request owns its own
     * view and listener set.
     */
    private static class BannerAdRequest implements com.zenrolio.foundation.android.advertising.d.a.f
    {
        private final FacebookAdWrapper adWrapper;
        private final FacebookAdListenerAdapter adListenerAdapter;

        public BannerAdRequest(FacebookAdWrapper adWrapper, FacebookAdListenerAdapter adListenerAdapter)
        {
            this.adWrapper = adWrapper;
            this.adListenerAdapter = adListenerAdapter;
        }

        public void destroy()
        {
            adWrapper.destroy();
        }

        public void handleReceivedAd(j adReceiver)
        {
            // The received ad is the wrapper's own view, not a copy; destroy() acts on the same
            // wrapper.
            adReceiver.onReceivedAd(adWrapper.getView());
        }

        public void start()
        {
            adWrapper.loadAd();
        }

        public void addListener(IBannerAdUnitListener listener)
        {
            // Listeners added here are notified through the adapter attached in createAdRequest.
            adListenerAdapter.addListener(listener);
        }

        public String getSearchModifier()
        {
            return adWrapper.getSearchModifier();
        }
    }
}
