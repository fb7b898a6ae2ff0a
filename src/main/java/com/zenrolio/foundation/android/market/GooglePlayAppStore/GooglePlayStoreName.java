/*
 * Gives the MarketConfig base a fixed display name for the store and holds no other state.
 */
package com.zenrolio.foundation.android.market.GooglePlayAppStore;

import com.zenrolio.foundation.android.market.MarketConfig;

public final class GooglePlayStoreName extends MarketConfig
{
	@Override
	public final String getMarketName()
	{
		return "Google Play";
	}

	public GooglePlayStoreName()
	{
	}
}
