/*
 * A custom-event interstitial that mirrors the banner bid-activation flow, reading the same JSON
 * keys. It restores each tagged bid, marks the top-of-stack bid failed when flagged, and hands the
 * coordinator a factory that creates the interstitial for the captured activity. Missing "tags",
 * "price", or, when flagged, "mopub_id" raises JSONException.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdRequestFactory;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.InterstitialBidCoordinator;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BidActivationAdmobInterstitialAdapter extends
    BaseCustomEventInterstitial {

  private static final Log log = LogFactory.createLogger(
      "BidActivationAdmobInterstitialAdapter", App.logLevel);

  public BidActivationAdmobInterstitialAdapter() {
    super(log);
  }

  @Override
  protected InterstitialAdRequest createInterstitialAdRequest(
      final Activity activity, JSONObject params) throws JSONException {

    // Parsing and bid updates match the banner adapter's steps, so changes to the key format must
    // be made in both places.
    String adTags = params.getString(BidActivationAdmobAdapter.TAGS_KEY);
    // unused
    double price = params.getDouble(BidActivationAdmobAdapter.PRICE_KEY);

    final InterstitialBidCoordinator bidCoordinator = getBidCoordinator();

    if (params.optBoolean(BidActivationAdmobAdapter.TOP_OF_STACK_KEY)) {
      // the top-of-stack bid is marked as failed
      String mopubAdUnitId =
          params.getString(BidActivationAdmobAdapter.MOPUB_JS_TAG_AD_UNIT_ID_KEY);
      bidCoordinator.markBidFailed(mopubAdUnitId);
    }
    // Each comma-separated tag is trimmed before its bid is restored; for example, "x,y " restores
    // "x" and "y".
    String[] adTagList = adTags.split(",");
    for (String adTag : adTagList) {
      bidCoordinator.restoreBid(adTag.trim());
    }

    // Creation of the interstitial is deferred to the coordinator through the factory.
    return bidCoordinator.createAdRequest(
        params.optString("wait"),
        new InterstitialAdRequestFactory(){

          @Override
          public InterstitialAdRequest create() {
            return bidCoordinator.createInterstitial(activity);
          }
        });
  }

  /**
   * Reports the same configuration class as the banner adapter.
   */
  @Override
  protected Class<? extends AdUnitConfiguration> getAdType() {
    return AdMobBannerAdUnitConfiguration.class;
  }
}
