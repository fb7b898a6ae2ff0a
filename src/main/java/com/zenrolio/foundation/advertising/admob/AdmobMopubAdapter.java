/*
 * Adapts a MoPub custom banner event to this library's AdMob path: it reports the AdMob banner
 * configuration as the mediated type and builds a cacheable AdMob banner request.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;

public class AdmobMopubAdapter extends CustomMoPubMediationBaseBanner {

  /**
   * Logger handed to the base class through the constructor.
   */
  private static final Log log = LogFactory.createLogger(
      "AdmobMopubAdapter",
      App.logLevel);

  protected AdmobMopubAdapter() {
    super(log);
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
    return AdMobBannerAdUnitConfiguration.class;
  }

  /**
   * The adSize argument is not used; the request is sized from displaySize and carries the
   * targeting info provided by the base class.
   */
  @Override
  protected BannerAdRequest createAdRequest(Context context, Size adSize, String label,
      Size displaySize) {
    return AdmobCacheableBannerAdRequest.create(context, label, displaySize,
        getUserTargetingInformation());
  }
}
