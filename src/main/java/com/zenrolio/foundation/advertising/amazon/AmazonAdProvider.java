/*
 * Wires the Amazon banner pieces into shared registries: the configuration type is bound to its
 * unit factory, to its view wrapper class and to the SDK package namespace.
 */
package com.zenrolio.foundation.advertising.amazon;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorView;

public final class AmazonAdProvider 
{	
	private AmazonAdProvider() { 
	}

	public static void register() 
    {
        // When tryRegisterClass returns true, the method returns at once and none of the three
        // registrations below run.
        if (AdViewRegistry.tryRegisterClass(AmazonAdProvider.class))
        {
            return; 
        }

		AdUnitConfiguration.registerProvider(AmazonBannerAdUnitConfiguration.class, AmazonAdUnitFactory.class);
        AdMediatorView.registerViewMapping(AmazonBannerAdUnitConfiguration.class, AmazonAdWrapper.class);
        AdViewRegistry.registerNamespaces(AmazonBannerAdUnitConfiguration.class, "com.amazon.device.ads.legacy");
	}	
}
