/*
 * Specializes the Millennial ad wrapper for Nexage by deriving the ad size from the position and
 * returning the stored dcn as the site id the Millennial base asks for.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdWrapper;

@SuppressLint("ViewConstructor")
public class NexageAdWrapper extends MillennialAdWrapper
{
    private final String dcn;

    
    private NexageAdWrapper(Context context, IAdExecutionContext adExecutionContext, String position, String dcn)
    {
        // getSizeFromPosition maps the position string to a size, so callers choose the banner
        // size only through the position.
        super(context, adExecutionContext, position, NexageBannerAdUnitConfiguration.getSizeFromPosition(position));
        this.dcn = dcn;
    }
    
    public static NexageAdWrapper createNexage(Context context, IAdExecutionContext adExectionContext, String position, String dcn)
    {
        // ensureInitialized is the static inherited from the Millennial wrapper and runs before
        // construction; the private constructor means every instance goes through this step.
        ensureInitialized();
        return new NexageAdWrapper(context, adExectionContext, position, dcn);
    }

    @Override
    protected String getSiteId()
    {
        return dcn;
    }
}
