/*
 * Banner custom-event adapter that lets a mediation layer serve ads through the Millennial SDK.
 * The base class first asks for candidate sizes and then for a request object. This adapter offers
 * 728x90 and 320x50 and builds a cacheable banner request from the site and placement IDs in the
 * ad parameters. Where ads can't be shown, it returns the shared empty request instead.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.EmptyBannerAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobCustomAdapter2 extends BaseCustomEventBanner {

    private static final Log log = LogFactory.createLogger("MillennialAdmobCustomAdapter", App.logLevel);

    private static final String SITE_ID_KEY = "site_id";
    private static final String PLACEMENT_ID_KEY = "placement_id";

    /**
     * Offered regardless of parameters; MillennialAdWrapper maps 728x90 to LEADERBOARD and 320x50
     * to BANNER.
     */
    public static final Size[] CANDIDATE_SIZES_ALL = new Size[] {
            ADSIZE_728x90, ADSIZE_320x50
    };

    public MillennialAdmobCustomAdapter2() {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject adParameters) {
        return CANDIDATE_SIZES_ALL;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size adSize, JSONObject adParameters,
            Size realAdSize) throws JSONException {

        // The API check comes before the parameters are read, so on old devices missing keys raise
        // no JSONException.
        if (!MillennialAdProvider.canDisplayAds()) {
            return EmptyBannerAdRequest.INSTANCE;
        }

        // getString throws JSONException when a key is absent; the method declares it and leaves
        // it to the caller.
        String siteId = adParameters.getString(SITE_ID_KEY);
        String placementId = adParameters.getString(PLACEMENT_ID_KEY);

        return MillennialCacheableBannerAdRequest.create(activity, getExecutionContext(), adSize, siteId,
                placementId, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return MillennialBannerAdUnitConfiguration.class;
    }
}
