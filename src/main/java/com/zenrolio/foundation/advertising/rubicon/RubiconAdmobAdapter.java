/*
 * Connects an AdMob banner custom event to the Rubicon SDK. The base class first asks
 * getCandidateSizes which sizes the JSON configuration supports. It then calls
 * createBannerAdRequest with the chosen render size. That method builds an RFMAdRequest through
 * createRequestParameters and wraps it in a RubiconCacheableBannerAdRequest that is not
 * pre-cached. createRequestParameters is static and also serves the Fastlane banner adapter.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.request.BannerAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.rfm.sdk.RFMAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RubiconAdmobAdapter extends BaseCustomEventBanner {

    public static final Size[] CANDIDATE_SIZES_SMALL = new Size[] { ADSIZE_320x50 };

    public static final Size[] CANDIDATE_SIZES_LARGE = new Size[] { ADSIZE_728x90 };

    public static final Size[] CANDIDATE_SIZES_ALL = new Size[] { ADSIZE_728x90, ADSIZE_320x50 };

    private final static Log log = LogFactory.createLogger("RubiconAdmobAdapter", App.logLevel);

    public RubiconAdmobAdapter() {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject jsonConfiguration) {
        // The choice depends only on which per-size ID keys are present. "id728x90" with
        // "id320x50" gives both sizes, and "id728x90" alone gives only 728x90. Any other case,
        // including neither key, falls back to 320x50 without checking for "id320x50".
        if (jsonConfiguration.has("id728x90")) {
            if (jsonConfiguration.has("id320x50")) {
                return CANDIDATE_SIZES_ALL;
            }

            return CANDIDATE_SIZES_LARGE;
        }

        return CANDIDATE_SIZES_SMALL;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size renderSize, JSONObject jsonConfiguration,
            Size sizeChoice) throws JSONException {
        // preCached is false here, so start() only loads the ad and never signals receipt itself
        // or removes a bid.
        return RubiconCacheableBannerAdRequest.create(activity, getExecutionContext(), getBidCoordinator(),
                createRequestParameters(jsonConfiguration, renderSize, getUserTargetingInformation()), false);
    }

    public static RFMAdRequest createRequestParameters(JSONObject jsonConfiguration, Size size,
            IUserTargetingInformation targetingInformation) throws JSONException {
        // The key is built from the size truncated to ints, so a 320x50 render size looks up
        // "id320x50". getString throws JSONException when that key is missing, and the exception
        // propagates to the caller.
        String adId = jsonConfiguration.getString(Strings.concat("id", (int) size.width, "x", (int) size.height));
        // The literal ID "fastlane" reuses the current Fastlane request held by
        // RubiconBannerAdWrapper, so the account ID, size and targeting are ignored on this path.
        if (adId.equals(RubiconCacheableBannerAdRequest.FASTLANE_ID)) {
            return RubiconBannerAdWrapper.getCurrentFastlaneAdRequest();
        }
        // optString does not throw when "account_id" is absent.
        return RubiconBannerAdWrapper.createRequest(jsonConfiguration.optString("account_id"), adId, size,
                targetingInformation);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return RubiconAdUnitConfiguration.class;
    }
}
