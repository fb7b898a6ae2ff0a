/*
 * Lets AdMob custom-event mediation serve another AdMob banner through the cached request path.
 * BaseCustomEventBanner calls createBannerAdRequest with the server params, and this adapter
 * returns an AdmobCacheableBannerAdRequest for the ad unit id in those params.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.Logging;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediator.cache.CacheableBannerAdRequest;
import com.zenrolio.foundation.general.diagnostics.ILog;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobCustomAdmobAdapter extends BaseCustomEventBanner
{

    private static final ILog log = LogFactory.getLog("AdmobCustomAdmobAdapter", Logging.logWriter);
    /**
     * An empty array, so the base class gets no alternative sizes from this adapter.
     */
    private static final Size[] CANDIDATE_SIZES = new Size[0];

    public AdmobCustomAdmobAdapter()
    {
        super(log);
    }

    @Override
    protected Size[] getCandidateSizes(JSONObject params)
    {
        return CANDIDATE_SIZES;
    }

    @Override
    protected Size getDefaultSize()
    {
        return ADSIZE_320x50;
    }

    @Override
    protected CacheableBannerAdRequest createBannerAdRequest(Activity activity, Size adSize, JSONObject params, Size adSizeDp) throws JSONException
    {
        // The ad unit id comes from the "id" param, and getString throws JSONException if that key
        // is missing. The dp size is passed on, not adSize.
        return AdmobCacheableBannerAdRequest.create(activity, params.getString("id"), adSizeDp, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return AdMobBannerAdUnitConfiguration.class;
    }
}
