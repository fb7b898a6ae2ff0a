/*
 * Wraps one Rubicon FastLane prefetch request. A single RFMFastLane is kept in static state and
 * shared by every wrapper made for the same activity. loadAd first records the request as the
 * current FastLane request and then starts the prefetch, with results going to the given listener
 * adapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.rubicon.RubiconAdWrapper;
import com.rfm.sdk.RFMAdRequest;
import com.rfm.sdk.RFMFastLane;

public class FastlaneAdLoaderWrapper {

  private static RFMFastLane rfmFastLane;
  private final RFMAdRequest rubiconRequestParams;
  private static Activity initializedActivity;

  public FastlaneAdLoaderWrapper(Activity activity, RFMAdRequest request) {

    RubiconAdWrapper.ensureInitialized();
    rubiconRequestParams = request;

    // The shared FastLane is rebuilt only when a different activity instance arrives, so it always
    // belongs to the most recent activity passed in.
    if (activity != initializedActivity) {
      rfmFastLane = new RFMFastLane(activity);
      initializedActivity = activity;
    }
  }


  public void loadAd(RubiconFastlaneAdListenerAdapter adapter) {
    RubiconAdWrapper.setCurrentFastlaneAdRequest(rubiconRequestParams);
    rfmFastLane.preFetchAd(rubiconRequestParams, adapter);
  }

  public String getSearchModifier() {
    return RubiconAdWrapper.getSearchModifier(rubiconRequestParams);
  }

}
