/*
 * Lets an AdMob custom event banner serve Nexage ads: the base custom event class asks this
 * subclass for candidate sizes, builds a cacheable Millennial-backed banner request for a chosen
 * size from the server parameters, and uses the Nexage configuration class as the ad type.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialCacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class NexageAdmobCustomAdapter extends BaseCustomEventBanner
{
    private static final f log = h.a("NexageAdmobCustomAdapter");
    /**
     * Both 728x90 and 320x50 are offered for every request, since getCandidateSizes returns this
     * array whatever the server parameters hold.
     */
    public static final Size[] CANDIDATE_SIZES_ALL = { ADSIZE_728x90, ADSIZE_320x50 };

    
    public NexageAdmobCustomAdapter()
    {
        super(log);
    }
    
    @Override
    protected Size[] getCandidateSizes(JSONObject serverParameters)
    {
        return CANDIDATE_SIZES_ALL;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, Size adSize, JSONObject serverParameters, Size nextLargerSize) throws JSONException
    {
        // getString throws JSONException when "position" is missing, and that exception leaves
        // this method; optString lets "dcn" be absent without failing.
        String position = serverParameters.getString("position");
        String dcn = serverParameters.optString("dcn");
        return MillennialCacheableBannerAdRequest.createForNexage(activity, getExecutionContext(), adSize, position, dcn);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return NexageBannerAdUnitConfiguration.class;
    }
}
