/*
 * Builds Nexage banner units on top of the Millennial unit machinery: the static factory method
 * creates a Nexage wrapper, wires a Millennial listener adapter into it and hands both to the
 * Millennial base unit.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdListenerAdapter;
import com.zenrolio.foundation.advertising.millennial.MillennialAdUnit;
import com.zenrolio.foundation.advertising.millennial.MillennialAdWrapper;

public class NexageAdUnit extends MillennialAdUnit
{
    private NexageAdUnit(MillennialAdWrapper adWrapper, MillennialAdListenerAdapter listenerAdapter)
    {
        super(adWrapper, listenerAdapter);
    }
    
    public static NexageAdUnit create(Activity activity, IAdExecutionContext adExecutionContext, String position)
    {
        // The dcn is read from the global Nexage configuration, so every unit created here shares
        // one value whatever its position.
        String dcn = NexageBannerAdUnitConfiguration.getGlobalDcn();
        NexageAdWrapper adWrapper = NexageAdWrapper.createNexage(activity, adExecutionContext, position, dcn);

        MillennialAdListenerAdapter listenerAdapter = new MillennialAdListenerAdapter();
        // The listener is attached before the unit is constructed, so the base unit receives a
        // wrapper that already reports to the same adapter it is given.
        adWrapper.setListener(listenerAdapter);

        return new NexageAdUnit(adWrapper, listenerAdapter);
    }
}
