/*
 * Registers CountryFilteredLocationProvider as the registry's targeting-information type, but only
 * when tryRegisterClass returns false for this class.
 */
package com.zenrolio.foundation.android.advertising.location;

import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;

public class LocationModuleInitializer
{
	public static void initialize()
	{
		if (!AdViewRegistry.tryRegisterClass(LocationModuleInitializer.class))
		{
			AdViewRegistry.setTargetingInformationType(CountryFilteredLocationProvider.class);
		}
	}
}
