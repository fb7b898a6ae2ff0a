/*
 * Supplies the three store-specific strings that the AppStoreIntent base class needs: a
 * market-scheme details prefix, the package of the store app, and a web details prefix. Each
 * constructor passes its arguments unchanged to the matching base constructor.
 */
package com.zenrolio.foundation.android.market.GooglePlayAppStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import com.zenrolio.foundation.android.market.AppStoreIntent;

import java.util.Collection;

/**
 * Silences the lint check that asks a Parcelable subclass for its own CREATOR field, since none is
 * declared here.
 */
@SuppressLint("ParcelCreator")
public class GooglePlayStoreIntent extends AppStoreIntent
{
	@Override
	protected final String getMarketUrl()
	{
		return "market://details?id=";
	}

	@Override
	protected final String getAppPackage()
	{
		return "com.android.vending";
	}

	@Override
	protected final String getWebUrl()
	{
		return "https://play.google.com/store/apps/details?id=";
	}

	public GooglePlayStoreIntent(Context context)
	{
		super(context);
	}

	public GooglePlayStoreIntent(Context context, String packageName, Collection<Pair<String, String>> reference)
	{
		super(context, packageName, reference);
	}

	public GooglePlayStoreIntent(Context context, String packageName, String source, String campaign)
	{
		super(context, packageName, source, campaign);
	}
}
