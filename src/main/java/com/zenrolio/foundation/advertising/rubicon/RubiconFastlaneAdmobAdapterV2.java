/*
 * Mediates AdMob Fastlane banners. The base class offers both banner sizes, picks one with
 * RubiconAdUnitConfiguration's selection rule and falls back to 320x50 as the default.
 * createBannerAdRequest builds a Fastlane cacheable request from the shared Rubicon parameters,
 * using the configured lifespan. It then routes that request through the bid coordinator, which
 * decides what request is returned to AdMob.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.adapter.rubicon.RubiconFastlaneCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.request.BannerAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdMob banner mediation adapter for Fastlane ad banners
 */
public class RubiconFastlaneAdmobAdapterV2 extends BaseCustomEventBanner {
    
    /**
     * Unlike the plain banner adapter, both sizes are always offered, whatever ID keys the
     * configuration holds.
     */
    public static final Size[] CANDIDATE_SIZES = { ADSIZE_728x90, ADSIZE_320x50 };
    
    private final static Log log = LogFactory.createLogger("RubiconFastlaneAdmobAdapterV2", App.logLevel);
    
    public RubiconFastlaneAdmobAdapterV2() {
        super(log);
    }
    
    @Override
    protected Size[] getCandidateSizes(JSONObject jsonConfiguration) {
        return CANDIDATE_SIZES;
    }

    @Override
    protected Size selectBestSize(Size containerSize, Size[] candidateSizes) {
        // Delegates size choice to the same rule the Rubicon configuration uses, so both paths
        // pick identically.
        return RubiconAdUnitConfiguration.selectBestSize(containerSize, candidateSizes);
    }
    
    @Override
    protected Size getDefaultSize() {
        // 320x50 is the base class's fallback size.
        return ADSIZE_320x50;
    }
    
    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size renderSize, JSONObject jsonConfiguration,
            Size sizeChoice) throws JSONException {
        
        // optDouble returns NaN when "lifespan" or "bid_timeout" is missing. That NaN is passed on
        // as is.
        double lifespan = jsonConfiguration.optDouble("lifespan");
        double bidTimeout = jsonConfiguration.optDouble("bid_timeout");
        
        // Reuses the banner adapter's parameter builder, so the "idWxH" key for renderSize must
        // exist or a JSONException is thrown. The "fastlane" ID also reuses the wrapper's current
        // request.
        BannerAdRequest adRequest = RubiconFastlaneCacheableBannerAdRequest.create(activity, getExecutionContext(),
                getBidCoordinator(),
                RubiconAdmobAdapter.createRequestParameters(jsonConfiguration, renderSize, getUserTargetingInformation()), lifespan);
        
        // optBoolean yields false when "wait" is absent.
        boolean waitForPreCache = jsonConfiguration.optBoolean("wait");
        // The request goes to the coordinator under the "rubicon" bidder name with the render
        // size. AdMob receives whatever the coordinator returns, not necessarily adRequest itself.
        return getBidCoordinator().requestCachedBannerAd("rubicon", renderSize, adRequest,
                waitForPreCache, bidTimeout);
    }
    
    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return RubiconFastlaneAdUnitConfiguration.class;
    }
}
