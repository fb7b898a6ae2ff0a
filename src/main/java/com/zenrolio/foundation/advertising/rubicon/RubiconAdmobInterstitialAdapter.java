/*
 * Connects an AdMob interstitial custom event to the Rubicon SDK. createInterstitialAdRequest
 * builds an RFMAdRequest through the static createRequestParameters and wraps it in a
 * RubiconCacheableInterstitialAdRequest that is not pre-cached. The Fastlane interstitial adapter
 * also calls createRequestParameters.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.request.InterstitialAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.rfm.sdk.RFMAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rubicon AdMob interstitial adapter. Uses {@link RubiconInterstitialAdWrapper}
 * wrapper to load ad and show it.
 */
public class RubiconAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

    private static final Log log = LogFactory.createLogger("RubiconAdmobInterstitialAdapter", App.logLevel);

    public RubiconAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject jsonConfiguration)
            throws JSONException {

        // Passing false means start() only loads the ad and leaves the bid coordinator untouched.
        return RubiconCacheableInterstitialAdRequest.create(activity, getExecutionContext(), getBidCoordinator(),
                createRequestParameters(jsonConfiguration, getUserTargetingInformation()), false);
    }

    public static RFMAdRequest createRequestParameters(JSONObject jsonConfiguration,
            IUserTargetingInformation targetingInformation) throws JSONException {
        // Interstitials use a single "id" key with no size suffix. getString throws JSONException
        // if the key is absent.
        String adId = jsonConfiguration.getString("id");
        // This is the same Fastlane marker the banner request defines. When it matches, the
        // wrapper's current Fastlane request is returned as is and the targeting is not applied.
        if (adId.equals(RubiconCacheableBannerAdRequest.FASTLANE_ID)) {
            return RubiconInterstitialAdWrapper.getCurrentFastlaneAdRequest();
        }
        // Unlike the banner version, no size is passed, because an interstitial has no render
        // size.
        return RubiconInterstitialAdWrapper.createRequest(jsonConfiguration.optString("account_id"), adId,
                targetingInformation);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return RubiconAdUnitConfiguration.class;
    }
}
