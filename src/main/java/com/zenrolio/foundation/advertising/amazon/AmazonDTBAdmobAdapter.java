/*
 * Ad mediation custom event for Amazon DTB banners that go through header bidding. It picks a size
 * the same way as the plain Amazon banner adapter. It then builds an
 * AmazonDTBCacheableBannerAdRequest from the slot and app ids and hands it to the base class's
 * BannerBidCoordinator under the fixed key "amazon_banner". The banner returned to mediation is
 * whatever the coordinator gives back for that request.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb.AmazonDTBCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.android.advertising.cache.requests.BannerAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonDTBAdmobAdapter extends BaseCustomEventBanner {

    private static final Log log = LogFactory.createLogger("AmazonDTBAdmobAdapter", App.logLevel);

    public AmazonDTBAdmobAdapter() {
        super(log);
    }
    
    public static final Size [] CANDIDATE_SIZES = new Size[] { ADSIZE_600x90, ADSIZE_320x50 };

    @Override
    protected Size[] getCandidateSizes(JSONObject parameters)
    {
        return CANDIDATE_SIZES;
    }
    
    @Override
    protected Size selectBestSize(Size availableSpace, Size[] candidateSizes)
    {
        return AmazonBannerAdUnitConfiguration.selectBestSize(availableSpace, candidateSizes);
    }
    
    @Override
    protected Size getDefaultSize()
    {
        return ADSIZE_320x50;
    }
       
    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size selectedSize, JSONObject parameters, Size rawsize) throws JSONException
    {
           // "slot" and "app" are required; getString throws JSONException if either is missing.
           String slotId = parameters.getString("slot");
           String appId = parameters.getString("app");
           // "lifespan" and "bid_timeout" are optional; optDouble gives NaN for a missing key.
           double lifespan = parameters.optDouble("lifespan");
           double bidTimeout = parameters.optDouble("bid_timeout"); 
           BannerBidCoordinator bidCoordinator = getBidCoordinator();
           BannerAdRequest request = AmazonDTBCacheableBannerAdRequest.create(activity,
                                                                              bidCoordinator, 
                                                                              selectedSize, 
                                                                              appId, 
                                                                              slotId, 
                                                                              getUserTargetingInformation(),
                                                                              getMediatedAdHelperFactory(), 
                                                                              lifespan);
           
           // "wait" defaults to false when absent; it tells the coordinator whether to request in
           // sync mode.
           boolean useSync = parameters.optBoolean("wait");
           String bidKey = "amazon_banner";
           // Any earlier bid stored under the same key is removed before the new request, so the
           // coordinator holds at most the bid from this request.
           bidCoordinator.removeBid(bidKey);
           
           // bidTimeout may be NaN here when the parameter was absent.
           return bidCoordinator.requestCachedBannerAd(bidKey, selectedSize, request, useSync, bidTimeout);
    }
    
    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonDTBAdUnitConfiguration.class;
    }
   
}
