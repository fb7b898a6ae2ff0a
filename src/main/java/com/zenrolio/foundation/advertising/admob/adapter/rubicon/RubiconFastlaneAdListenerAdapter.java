/*
 * Turns a Rubicon FastLane prefetch result into a bid registered with the bid coordinator instead
 * of a banner to show. On success it takes one entry of the returned map and formats it as
 * "key:value". It registers that value with the request's width and height and the bid lifespan,
 * plus a factory that builds a cacheable Rubicon banner request if the bid is later activated.
 * Both outcomes end in onFailedToReceiveAd, with an "HBT: " prefix, because the prefetch itself
 * never yields a displayable ad.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.rubicon.RubiconCacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.e.a.c;
import com.zenrolio.foundation.android.advertising.e.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;
import com.rfm.sdk.RFMAdRequest;
import com.rfm.sdk.RFMFastLane;

import java.util.Map;

class RubiconFastlaneAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements RFMFastLane.RFMFastLaneAdListener {

  private static final f log = h.a("RubiconFastlaneAdListenerAdapter");

  private final RFMAdRequest rfmAdRequest;
  private final double bidLifespanSeconds;
  private final IAdExecutionContext adExecutionContext;
  private final c bidCoordinator;

  public RubiconFastlaneAdListenerAdapter(IAdExecutionContext adExecutionContext,
                                          c bidCoordinator, RFMAdRequest request,
                                          double bidLifespanSeconds) {
    this.rfmAdRequest = request;
    this.bidLifespanSeconds = bidLifespanSeconds;
    this.adExecutionContext = adExecutionContext;
    this.bidCoordinator = bidCoordinator;
  }

  public void onAdReceived(Map<String, String> dataMap) {

    if (dataMap == null || dataMap.size() <= 0) {
      onFailedToReceiveAd("HBT: Did not get expected bid data in successful ad response call!");
      return;
    }

    // Only the first key in the key set's iteration order is used, so with several entries the
    // choice depends on the map. For example, {"hb":"2.50"} gives "hb:2.50".
    String key = (String) dataMap.keySet().toArray()[0];
    String dataValue = key + ":" + dataMap.get(key);

    bidCoordinator.a("rubicon",
        r.a(rfmAdRequest.getRFMAdWidth()),
        r.a(rfmAdRequest.getRFMAdHeight()), dataValue,
        new e() {

          // The data argument is ignored; the banner request is rebuilt from the stored FastLane
          // request and context.
          public com.zenrolio.foundation.android.advertising.d.a.f activate(Activity activity, String data) {
            return RubiconCacheableBannerAdRequest.create(activity, adExecutionContext,
                bidCoordinator, rfmAdRequest, true);
          }
        }, bidLifespanSeconds);

    // Reached after the bid has been registered, so the listener treats this slot as empty while
    // the bid waits in the coordinator.
    onFailedToReceiveAd("HBT: No ad expected (bid request).");
  }

  public void onAdFailed(String reason) {
    onFailedToReceiveAd("HBT: " + reason);
  }
}
