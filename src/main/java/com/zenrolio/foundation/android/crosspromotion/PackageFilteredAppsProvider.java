/*
 * Returns the given promoted apps minus any whose application id equals the running app's package
 * name, so an app never lists itself.
 */
package com.zenrolio.foundation.android.crosspromotion;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PackageFilteredAppsProvider implements PromotedAppsProvider
{
  private Context context;
  private List<PromotedApp> apps;

  public PackageFilteredAppsProvider(Context context, List<PromotedApp> apps)
  {
    this.context = context;
    this.apps = apps;
  }

  @Override
  public List<PromotedApp> getApps()
  {
    String packageName = context.getPackageName();
    // Filtering runs on a fresh copy, so the constructor's list stays unchanged and every call
    // starts again from the full list.
    List<PromotedApp> result = new ArrayList<PromotedApp>(apps);

    Iterator<PromotedApp> it = result.iterator();
    while (it.hasNext())
    {
      PromotedApp app = it.next();
      if (app.applicationId.equals(packageName))
        it.remove();
    }

    return result;
  }
}
