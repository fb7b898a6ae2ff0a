/*
 * Lets a MoPub custom banner serve Nexage ads: the MoPub mediation base calls into this subclass
 * for the mediated configuration type, the key naming the ad unit id, and a cacheable
 * Millennial-backed banner request built for Nexage.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.layout.Size;

public class NexageMopubAdapter extends CustomMoPubMediationBaseBanner
{
    private static final f log = h.a("NexageMopubAdapter");
    
    
    protected NexageMopubAdapter()
    {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        return NexageBannerAdUnitConfiguration.class;
    }

    @Override
    protected String getAdUnitIdKey()
    {
        // "position" is the key named for the ad unit id; createAdRequest passes its adUnitId
        // straight through as the Nexage position.
        return "position";
    }

    @Override
    protected BannerAdRequest createAdRequest(Context context, Size adSize, String adUnitId,
            Size nextLargerSize)
    {
        // The dcn is taken from the server extras with a cast, so a non-string value stored there
        // raises ClassCastException.
        String dcn = (String)getServerExtras().get("dcn");
        return MillennialCacheableBannerAdRequest.createForNexage(context, getExecutionContext(), adSize, adUnitId, dcn);
    }
}
