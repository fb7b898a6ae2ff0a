/*
 * Builds a view Intent for an app's store page, using the store app's URL prefix when that app is
 * installed and the web prefix otherwise. The chosen prefix plus the package name goes to
 * StoreUriBuilder with the referrer pairs.
 */
package com.zenrolio.foundation.android.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public abstract class AppStoreIntent extends Intent
{
  protected abstract String getAppPackage();

  protected abstract String getMarketUrl();

  protected abstract String getWebUrl();

  public AppStoreIntent(Context context)
  {
    // Targets the calling app itself with no referrer pairs, so the referrer parameter is empty.
    this(context, context.getPackageName(), Collections.emptyList());
  }

  public AppStoreIntent(Context context, String packageName, String source, String campaign)
  {
    this(context, packageName, Arrays.asList(
        new Pair<>("utm_source", source), 
        new Pair<>("utm_campaign", campaign)));
  }

  public AppStoreIntent(Context context, String packageName, Collection<Pair<String, String>> reference) {
    super(Intent.ACTION_VIEW);
    
    // Prefer the store app when it is installed, otherwise fall back to the web page
    String baseUrl = isInstalled(context)
    	      ? getMarketUrl()
    	      : getWebUrl();
    
    // packageName is appended directly to the prefix.
    setData(StoreUriBuilder.buildUri(baseUrl + packageName, reference));
  }
  
  private boolean isInstalled(Context context) {
    try {
      context.getPackageManager().getPackageInfo(getAppPackage(), 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return false;
  }
}
