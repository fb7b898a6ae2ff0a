/*
 * Reverse-geocodes a location into at most one Address, using the platform Geocoder in the default
 * locale. It never returns null: a missing geocoder, a null location, a thrown exception and a
 * null result all give an empty list, so callers can test isEmpty() directly.
 */
package com.zenrolio.foundation.android.advertising.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.time.Uptime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeocoderHelper
{
	public static List<Address> resolveAddresses(Context context, Location location)
	{
		List<Address> addresses = null;
		if (Geocoder.isPresent() && location != null)
		{
			long startMs = Uptime.monotonicMillis();
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());

			try
			{
				addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			}
			catch (Exception e)
			{
				// On failure, the time spent waiting is logged alongside the exception.
				Logger logger = PlatformBase.getInstance().getLifetime();
				logger.logMessage("Geocoder wait time: " + (Uptime.monotonicMillis() - startMs) + "ms");
				logger.logException("Unable to resolve address from location", e);
			}
		}

		if (addresses == null)
		{
			addresses = new ArrayList<Address>();
		}
		return addresses;
	}
}
