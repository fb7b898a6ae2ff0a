/*
 * Mediates MoPub banners through Rubicon. The base class supplies the render size and a room
 * string. createAdRequest treats the room "fastlane" as a request to reuse the wrapper's current
 * Fastlane request. Any other room is used as the ad ID for a fresh request with the account ID
 * from the server extras. The result is a RubiconCacheableBannerAdRequest that is pre-cached only
 * on the Fastlane path.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.cache.request.BannerAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.rfm.sdk.RFMAdRequest;

/**
 * Rubicon Mopub Adapter. Loads rubicon banner ad and displays it
 */
public class RubiconMopubAdapter extends CustomMoPubMediationBaseBanner {
    private static final Log log = LogFactory.createLogger("RubiconMopubAdapter", App.logLevel);

    protected RubiconMopubAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return RubiconAdUnitConfiguration.class;
    }

    @Override
    protected BannerAdRequest createAdRequest(Context context, Size renderSize, String room, Size sizeChoice) {
        // The room is dereferenced directly, so a null room throws NullPointerException.
        final boolean isFastlane = room.equals(RubiconCacheableBannerAdRequest.FASTLANE_ID);
        // The account ID is cast from the server extras. A missing entry passes null along, and a
        // non-String value would throw ClassCastException.
        RFMAdRequest bannerAdRequest = isFastlane ? RubiconBannerAdWrapper.getCurrentFastlaneAdRequest()
                : RubiconBannerAdWrapper.createRequest((String) getServerExtras().get(
                        RubiconCacheableBannerAdRequest.ACCOUNT_ID_KEY),
                        room, renderSize, getUserTargetingInformation());
        // isFastlane becomes preCached, so a Fastlane banner signals receipt right after load and
        // drops the "rubicon" bid.
        return RubiconCacheableBannerAdRequest.create(context, getExecutionContext(), getBidCoordinator(),
                bannerAdRequest,
                isFastlane);
    }
}
