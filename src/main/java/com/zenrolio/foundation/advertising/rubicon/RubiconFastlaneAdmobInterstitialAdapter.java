/*
 * Mediates AdMob Fastlane interstitials. createInterstitialAdRequest reads lifespan, bid timeout
 * and wait flag from the JSON. It builds a Fastlane cacheable interstitial from the shared Rubicon
 * interstitial parameters, then passes it to the bid coordinator, whose result is returned to the
 * base class.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.adapter.rubicon.RubiconFastlaneCacheableInterstitialAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.request.InterstitialAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdMob interstitial mediation adapter for Fastlane interstitial ads
 */
public class RubiconFastlaneAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

    private static final Log log = LogFactory.createLogger("RubiconFastlaneAdmobInterstitialAdapter",
            App.logLevel);

    public RubiconFastlaneAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject jsonConfiguration)
            throws JSONException {

        // Missing "lifespan" or "bid_timeout" keys yield NaN through optDouble, which is passed on
        // unchanged.
        double lifespan = jsonConfiguration.optDouble("lifespan");
        double bidTimeout = jsonConfiguration.optDouble("bid_timeout");

        // The "id" key is required here, because the interstitial adapter's parameter builder
        // reads it with getString.
        InterstitialAdRequest adRequest = RubiconFastlaneCacheableInterstitialAdRequest.create(activity,
                getExecutionContext(), getBidCoordinator(), RubiconAdmobInterstitialAdapter.createRequestParameters(
                        jsonConfiguration, getUserTargetingInformation()), lifespan);

        // A missing "wait" key reads as false.
        boolean waitForPreCache = jsonConfiguration.optBoolean("wait");
        // The coordinator receives the request under the "rubicon" bidder name and no size, and
        // its return value is what the base class gets.
        return getBidCoordinator().requestCachedInterstitialAd("rubicon", adRequest,
                waitForPreCache, bidTimeout);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return RubiconFastlaneAdUnitConfiguration.class;
    }
}
