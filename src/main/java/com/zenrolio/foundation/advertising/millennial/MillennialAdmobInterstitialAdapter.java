/*
 * Interstitial counterpart of the banner adapter. It reads the site and placement IDs from the
 * mediation parameters and builds a cacheable interstitial request, or returns the shared empty
 * request on devices below the SDK's minimum API level. getAdType reports the banner configuration
 * class here as well.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.cache.EmptyInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

    private static final Log log = LogFactory.createLogger("MillennialAdmobInterstitialAdapter", App.logLevel);
    public static final String SITE_ID_KEY = "site_id";
    public static final String PLACEMENT_ID_KEY = "placement_id";

    public MillennialAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject adParameters) throws JSONException {

        // Checked first, so unsupported devices neither read parameters nor touch the SDK.
        if (!MillennialAdProvider.canDisplayAds()) {
            return EmptyInterstitialAdRequest.INSTANCE;
        }

        // A missing key makes getString throw JSONException, which propagates as the signature
        // declares.
        String siteId = adParameters.getString(SITE_ID_KEY);
        String placementId = adParameters.getString(PLACEMENT_ID_KEY);

        return MillennialCacheableInterstitialAdRequest.create(
                activity, siteId, placementId, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return MillennialBannerAdUnitConfiguration.class;
    }
}
