/*
 * Ad mediation custom event that serves Amazon interstitials. It reads the required "id" and
 * optional "floor" parameters and builds an AmazonCacheableInterstitialAdRequest on the
 * application context. It suppresses a second request for the same id inside a 15-second window,
 * using static fields kept apart from the banner adapter's.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.requests.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.requests.NoInterstitialAdRequest;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    
    private static final Log log = LogFactory.createLogger("AmazonAdmobInterstitialAdapter", App.logLevel);
    
    /**
     * Static, so the window covers all interstitial adapter instances but not the banner adapter,
     * which has its own fields.
     */
    private static long lastRequestTimeMillis;
    private static String lastRequestedAdKey;
    
    private static final long requestRepeatTimeoutMillis = 15000;

    public AmazonAdmobInterstitialAdapter()
    {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject parameters) throws JSONException {
        InterstitialAdRequest request;
        
        String adKey = parameters.getString(AmazonCacheableInterstitialAdRequest.AD_UNIT_ID_KEY);

        long now = Uptime.monotonicMillis();

        // Passes when the key differs from the last one or at least 15000 ms have passed; the
        // first call always passes because the stored key starts null.
        if (!adKey.equals(lastRequestedAdKey) || now - lastRequestTimeMillis >= requestRepeatTimeoutMillis) {
            lastRequestedAdKey = adKey;
            lastRequestTimeMillis = now;

            // A missing "floor" gives NaN, which leaves no floor price set.
            double floor = parameters.optDouble(AmazonCacheableInterstitialAdRequest.AD_FLOOR);
            
            IUserTargetingInformation info = getUserTargetingInformation();
            
            // Uses the application context rather than the activity, since the interstitial
            // wrapper takes a plain Context.
            request = AmazonCacheableInterstitialAdRequest.create(activity.getApplicationContext(), adKey, floor, info);
        } else {
            request = NoInterstitialAdRequest.INSTANCE;
        }

        return request;
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }
}
