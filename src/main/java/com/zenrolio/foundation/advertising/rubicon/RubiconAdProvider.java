/*
 * Registers the Rubicon provider with the ad framework. It maps the Rubicon configuration to its
 * unit factory and to the RFMAdView view class, and ties that configuration to the SDK's package
 * namespace. This happens only when AdViewRegistry.tryRegisterClass returns false for this class.
 */
package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorView;
import com.rfm.sdk.RFMAdView;

public final class RubiconAdProvider {
	
	public static void register()
	{
		if( ! AdViewRegistry.tryRegisterClass(RubiconAdProvider.class))
		{
			AdUnitConfiguration.registerProvider( RubiconAdUnitConfiguration.class, RubiconAdUnitFactory.class );
			AdMediatorView.registerViewMapping( RubiconAdUnitConfiguration.class, RFMAdView.class );
			AdViewRegistry.registerNamespaces(RubiconAdUnitConfiguration.class, "com.rfm");
		}
	}

	/**
	 * Private constructor; the class is used only through its static method.
	 */
	private RubiconAdProvider()
	{
	}
}
