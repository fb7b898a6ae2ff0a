/*
 * Decides whether an ad provider may receive the device location, based on a LocationConfig loaded
 * through the ValueLoader. The constructor asks for the config and starts a location request once
 * a non-null, enabled config arrives; until then every query returns null. getLocationForProvider
 * checks that the provider is listed, then reverse-geocodes the last location through
 * GeocoderHelper and withholds it when that country is excluded for the provider. The resolved
 * address is cached in static fields, so all instances and providers share it.
 */
package com.zenrolio.foundation.android.advertising.location;

import android.content.Context;
import android.location.Address;

import com.zenrolio.foundation.advertising.location.ILocationProvider;
import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.android.advertising.ValueLoadedCallback;
import com.zenrolio.foundation.android.advertising.ValueLoader;
import com.zenrolio.foundation.android.platform.UserTargetingInfo;

import java.util.List;

public class CountryFilteredLocationProvider extends UserTargetingInfo
{
	private static Address cachedAddress;
	/**
	 * Location the cached address was resolved for; each new location is compared against it to
	 * decide whether to geocode again.
	 */
	private static Location cachedLocation;

	private LocationConfig config;
	private final Context context;
	private final ILocationProvider locationProvider;

	public CountryFilteredLocationProvider(Context context, ILocationProvider provider, ValueLoader valueFactory)
	{
		super(context);
		this.context = context;
		this.locationProvider = provider;

		valueFactory.loadValue("location_config", LocationConfig.class, new ValueLoadedCallback()
		{
			@Override
			public void onLoaded(Object loadedValue)
			{
				LocationConfig locationConfig = (LocationConfig) loadedValue;
				if (locationConfig != null)
				{
					config = locationConfig;
					if (config.enabled)
					{
						locationProvider.requestLocation();
					}
				}
			}
		});
	}

	@Override
	public Location getLocationForProvider(String providerName)
	{
		if (config == null || !config.enabled || config.providers == null || !config.providers.contains(providerName))
		{
			return null;
		}

		Location lastLocation = locationProvider.getLastLocation();

		boolean allowLocation = true;
		if (lastLocation != null && config.excludedCountries != null)
		{
			for (LocationConfig.ExcludedCountry excludeInfo : config.excludedCountries)
			{
				if (providerName.equals(excludeInfo.provider) && excludeInfo.countryCodes != null)
				{
					// Resolve the address again only when there is no cached one or the location moved noticeably
					if (cachedLocation == null || cachedLocation.distanceTo(lastLocation) >= 1000.0F || Float.isNaN(cachedLocation.distanceTo(lastLocation)))
					{
						List<Address> addresses = GeocoderHelper.resolveAddresses(context, lastLocation);
						cachedAddress = addresses.isEmpty() ? null : addresses.get(0);
						cachedLocation = lastLocation;
					}

					// If no address could be resolved, the loop stops with allowLocation still
					// true, so the location is returned unfiltered.
					if (cachedAddress == null)
					{
						break;
					}

					String countryCode = cachedAddress.getCountryCode();
					if (excludeInfo.countryCodes.contains(countryCode))
					{
						allowLocation = false;
						break;
					}
				}
			}
		}

		return allowLocation ? lastLocation : null;
	}

	@Override
	public boolean allowLocationForProvider(String providerName)
	{
		// Runs the full check, including any geocoding, and keeps only whether a location came
		// back.
		return getLocationForProvider(providerName) != null;
	}
}
