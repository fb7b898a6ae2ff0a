/*
 * A custom-event banner that turns header-bidding parameters from a JSON payload into a banner
 * request. It picks candidate AdMob sizes from which ad unit ids are present. It then updates the
 * bid coordinator's bid state from the payload and asks the coordinator for a request whose banner
 * is built lazily through a factory. The key constants are package-visible so the interstitial
 * adapter reads the same fields.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdRequestFactory;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class BidActivationAdmobAdapter extends
    BaseCustomEventBanner {

  private static final Log log = LogFactory.createLogger(
      "BidActivationAdmobAdapter", App.logLevel);

  static final String PRICE_KEY = "price";
  static final String TOP_OF_STACK_KEY = "top";
  static final String TAGS_KEY = "tags";
  static final String MOPUB_JS_TAG_AD_UNIT_ID_KEY = "mopub_id";

  public static final Size[] CANDIDATE_SIZES_SMALL = new Size[]{ADSIZE_320x50};
  public static final Size[] CANDIDATE_SIZES_LARGE = new Size[]{ADSIZE_728x90};
  public static final Size[] CANDIDATE_SIZES_ALL = new Size[]{ADSIZE_728x90, ADSIZE_320x50};

  public BidActivationAdmobAdapter() {
    super(log);
  }

  /**
   * id728x90 with id320x50 gives both sizes, 728x90 first; id728x90 alone gives only 728x90. Any
   * other case, including id320x50 alone or neither key, gives 320x50.
   */
  @Override
  protected Size[] getCandidateSizes(JSONObject params) {
    Size[] admobRequestSizes;

    if (params.has("id728x90")) {
      if (params.has("id320x50")) {
        admobRequestSizes = CANDIDATE_SIZES_ALL;
      } else {
        admobRequestSizes = CANDIDATE_SIZES_LARGE;
      }
    } else {
      admobRequestSizes = CANDIDATE_SIZES_SMALL;
    }
    return admobRequestSizes;
  }

  @Override
  protected BannerAdRequest createBannerAdRequest(
      final Activity activity,
      Size adSize,
      JSONObject params,
      Size displaySize) throws JSONException {

    // getString and getDouble throw JSONException when "tags" or "price" is missing, which aborts
    // request creation.
    String adTags = params.getString(TAGS_KEY);
    double price = params.getDouble(PRICE_KEY);

    final BannerBidCoordinator bidCoordinator = getBidCoordinator();

    // optBoolean treats an absent "top" as false, so "mopub_id" is needed only when the flag is
    // set.
    if (params.optBoolean(TOP_OF_STACK_KEY)) {
      // the top-of-stack bid is marked as failed
      String mopubAdUnitId = params.getString(MOPUB_JS_TAG_AD_UNIT_ID_KEY);
      bidCoordinator.markBidFailed(mopubAdUnitId);
    }
    // Tags are comma-separated and trimmed, so "a, b" restores bids "a" and "b"; this runs after
    // any top-of-stack bid is marked failed.
    String[] adTagList = adTags.split(",");
    for (String adTag : adTagList) {
      bidCoordinator.restoreBid(adTag.trim());
    }

    // The factory only captures the activity; the banner itself is created by the coordinator when
    // it calls create.
    return bidCoordinator.createAdRequest(
        params.optString("wait"),
        new BannerAdRequestFactory(){

          @Override
          public BannerAdRequest create() {
            return bidCoordinator.createBanner(activity);
          }
        });
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getAdType() {
    return AdMobBannerAdUnitConfiguration.class;
  }
}
