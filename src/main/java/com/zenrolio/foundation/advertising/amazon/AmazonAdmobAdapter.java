/*
 * Ad mediation custom event that serves Amazon banners. The base class picks a size from
 * CANDIDATE_SIZES with the Amazon selection rule and then asks createBannerAdRequest for a
 * request. That method picks the ad unit id, either the Kindle one on Amazon devices or the
 * standard one. Repeated requests for the same id within 15 seconds are suppressed with
 * NoBannerAdRequest.INSTANCE. The suppression state is static, so it is shared by every adapter
 * instance in the process.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.requests.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.requests.NoBannerAdRequest;
import com.zenrolio.foundation.android.platform.AmazonDevice;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobAdapter extends BaseCustomEventBanner
{
    private static final Log log = LogFactory.createLogger("AmazonAdmobAdapter", App.logLevel);
    
    public static final Size [] CANDIDATE_SIZES = new Size[] { ADSIZE_600x90, ADSIZE_320x50 };

    /**
     * Static and shared by all instances, so a request made through one adapter blocks repeats
     * through any other.
     */
    private static long lastRequestTimeMillis;
    private static String lastRequestedAdKey;
    
    /**
     * Time window in monotonic milliseconds during which a repeat for the same key gets no
     * request.
     */
    private static final long requestRepeatTimeoutMillis = 15000;

    public AmazonAdmobAdapter()
    {
        super(log);
    }
    
    @Override
    protected Size[] getCandidateSizes(JSONObject parameters)
    {
        return CANDIDATE_SIZES;
    }
    
    @Override
    protected Size selectBestSize(Size availableSpace, Size [] candidateSizes)
    {
        return AmazonBannerAdUnitConfiguration.selectBestSize(availableSpace, candidateSizes);
    }
    
   
    @Override
    protected Size getDefaultSize()
    {
        return ADSIZE_320x50;
    }
    
    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size selectedSize, JSONObject parameters, Size availableSpace) throws JSONException {        
         String adKey = extractAdUnitId(parameters);            
             
         BannerAdRequest request;
         
         long now = Uptime.monotonicMillis();

         // The first call always passes because lastRequestedAdKey starts null. Example: key "a"
         // at 1000 ms, again at 10000 ms gives a gap of 9000, below 15000, so no request is made;
         // at 16000 ms the gap is exactly 15000, so a real request is built.
         if (!adKey.equals(lastRequestedAdKey) || now - lastRequestTimeMillis >= requestRepeatTimeoutMillis)
         {
             lastRequestedAdKey = adKey;
             lastRequestTimeMillis = now;
             
           
             // A missing floor makes optDouble return NaN, which sets no floor price; allow728x90
             // defaults to false.
             request = AmazonCacheableBannerAdRequest.create(activity,  selectedSize, adKey, availableSpace,
                                                       parameters.optDouble(AmazonCacheableBannerAdRequest.AD_FLOOR),
                                                       parameters.optBoolean(AmazonCacheableBannerAdRequest.AD_ALLOW_728x90_KEY, false),
                                                       getUserTargetingInformation());
        
          }
          else
          {
              // Suppressed repeats do not update the timestamp, so the window still counts from
              // the last real request.
              request = NoBannerAdRequest.INSTANCE;
          }

         return request;
    }
    
    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }
    
    private String extractAdUnitId(JSONObject parameters) throws JSONException
    {
        String kindleAdUnitId = null;
        
        // On Amazon devices the "kindle_id" parameter is preferred; optString with a null fallback
        // gives null when it is absent.
        if (AmazonDevice.isAmazon())
        {
            kindleAdUnitId = parameters.optString(AmazonCacheableBannerAdRequest.AD_UNIT_KINDLE_ID_KEY, null);
        }
        
        if (kindleAdUnitId == null)
        {
            // Falls back to the required "id" parameter; getString throws JSONException if it is
            // missing, and that exception ends the whole request.
            kindleAdUnitId = parameters.getString(AmazonCacheableBannerAdRequest.AD_UNIT_ID_KEY);
        }
        
        return kindleAdUnitId;
    }
}
