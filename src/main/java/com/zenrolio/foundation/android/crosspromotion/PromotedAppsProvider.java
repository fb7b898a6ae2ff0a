/*
 * Source of the promoted-app list that PromotedAppsView reads when it is built.
 */
package com.zenrolio.foundation.android.crosspromotion;

import java.util.List;

public interface PromotedAppsProvider
{
  List<PromotedApp> getApps();
}
