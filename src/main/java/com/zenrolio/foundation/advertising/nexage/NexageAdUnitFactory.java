/*
 * Adapts the generic ad unit factory interface to Nexage banners: it keeps the activity and
 * execution context given at construction and, for each configuration, creates a Nexage unit from
 * that configuration's position.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;

public class NexageAdUnitFactory implements IAdUnitFactory<NexageBannerAdUnitConfiguration>
{
    private final Activity activity;
    private final IAdExecutionContext adExecutionContext;

    
    public NexageAdUnitFactory(Activity activity, IAdExecutionContext adExecutionContext)
    {
        this.activity = activity;
        this.adExecutionContext = adExecutionContext;
    }

    @Override
    public IAdUnit create(NexageBannerAdUnitConfiguration adUnitConfiguration)
    {
        // Only the position is taken from the configuration; the dcn comes from the global setting
        // read inside NexageAdUnit.create.
        return NexageAdUnit.create(activity, adExecutionContext, adUnitConfiguration.getPosition());
    }
}
