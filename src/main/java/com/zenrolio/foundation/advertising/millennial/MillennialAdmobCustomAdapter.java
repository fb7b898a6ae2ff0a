/*
 * AdMob custom event banner backed by Millennial. The base class asks for candidate sizes, which
 * here are 728x90 and 320x50 whatever the config says. It then calls createBannerAdRequest with
 * the chosen size, which reads the "id" string from the config and builds a cacheable Millennial
 * request with the execution context.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobCustomAdapter extends BaseCustomEventBanner {

  private static final f log = h.a("MillennialAdmobCustomAdapter");

  public MillennialAdmobCustomAdapter() {
    super(log);
  }

  public static final Size[] CANDIDATE_SIZES_ALL = new Size[] { ADSIZE_728x90, ADSIZE_320x50 };

  @Override
  protected Size[] getCandidateSizes(JSONObject config) {
    // The config argument is not consulted, so every placement offers the same two sizes.
    return CANDIDATE_SIZES_ALL;
  }

  @Override
  protected BannerAdRequest createBannerAdRequest(Activity activity, Size size,
                                           JSONObject config,
                                           Size highestCandidateSize) throws JSONException {
    // getString throws JSONException when "id" is absent or null, and that exception propagates to
    // the caller.
    String id = config.getString("id");
    return MillennialCacheableBannerAdRequest.createForMillennial(activity, getExecutionContext(), size, id);
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getAdType() {
    return MillennialBannerAdUnitConfiguration.class;
  }
}
