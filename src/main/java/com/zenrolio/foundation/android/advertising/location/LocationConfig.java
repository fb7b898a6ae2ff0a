/*
 * Gson-mapped location settings: a master switch, the providers allowed to receive location, and
 * per-provider country codes for which location is withheld. Keys that are absent leave the lists
 * null.
 */
package com.zenrolio.foundation.android.advertising.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationConfig
{
	@SerializedName("enabled")
	public boolean enabled;

	@SerializedName("excludedCountries")
	public List<ExcludedCountry> excludedCountries;

	@SerializedName("providers")
	public List<String> providers;

	public static final class ExcludedCountry
	{
		@SerializedName("countryCodes")
		public List<String> countryCodes;

		@SerializedName("provider")
		public String provider;
	}
}
