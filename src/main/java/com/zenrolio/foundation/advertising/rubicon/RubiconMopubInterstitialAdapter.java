/*
 * Mediates MoPub interstitials through Rubicon. A room of "fastlane" selects the wrapper's current
 * Fastlane request. Any other room becomes the ad ID of a new request built with the server-extras
 * account ID and user targeting. The resulting RubiconCacheableInterstitialAdRequest is pre-cached
 * only for Fastlane.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseInterstitial;
import com.zenrolio.foundation.android.advertising.cache.request.InterstitialAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.rfm.sdk.RFMAdRequest;

public class RubiconMopubInterstitialAdapter extends CustomMoPubMediationBaseInterstitial {

    private static final Log log = LogFactory.createLogger("RubiconMopubInterstitialAdapter", App.logLevel);

    protected RubiconMopubInterstitialAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return RubiconAdUnitConfiguration.class;
    }

    @Override
    protected InterstitialAdRequest createAdRequest(Context context, String room) {
        // The Fastlane marker comes from the banner request class, and a null room would throw
        // here.
        final boolean isFastlane = room.equals(RubiconCacheableBannerAdRequest.FASTLANE_ID);
        // The account ID is cast from the server extras without a check, so a missing entry yields
        // null and a non-String value throws.
        RFMAdRequest rubiconAdRequest = isFastlane ? RubiconInterstitialAdWrapper.getCurrentFastlaneAdRequest()
                : RubiconInterstitialAdWrapper.createRequest(
                        (String) getServerExtras().get(RubiconCacheableBannerAdRequest.ACCOUNT_ID_KEY),
                        room, getUserTargetingInformation());
        // Passing isFastlane as preCached makes Fastlane interstitials report receipt right after
        // load and remove the "rubicon" bid.
        return RubiconCacheableInterstitialAdRequest.create(context, getExecutionContext(), getBidCoordinator(),
                rubiconAdRequest,
                isFastlane);
    }
}
