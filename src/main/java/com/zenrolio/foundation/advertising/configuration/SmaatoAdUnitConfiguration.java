package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.j.r;

@AdUnitProvider(name = "SmaatoBanner")
public class SmaatoAdUnitConfiguration extends AdUnitConfiguration {

    private final String publisherId;
    private final String adSpaceId;
    private final r adSize;

    public SmaatoAdUnitConfiguration(String publisherId, String adSpaceId, r adSize) {
        this(publisherId, adSpaceId, adSize, AdUnitOptions.Default);
    }

    public SmaatoAdUnitConfiguration(String publisherId, String adSpaceId, r adSize, AdUnitOptions options) {
        super(publisherId, options);
        this.adSize = adSize;
        this.publisherId = publisherId;
        this.adSpaceId = adSpaceId;
    }

    public r getAdSize() {
        return adSize;
    }

    @Override
    public String getId() {
        // Both size fields are truncated to int in b-then-a order. For example, b = 320.7 and a =
        // 50 give "Smaato 320x50".
        return e.a("Smaato ", ((int) adSize.b), "x", ((int) adSize.a));
    }

    @Override
    public r getActualAdSize() {
        return adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float rate, int interval) {
        // This returns a new configuration in which only the options change. The publisher id, ad
        // space id and size are kept.
        return new SmaatoAdUnitConfiguration(publisherId, adSpaceId, adSize, reconfigureWithOptions(rate, interval));
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }
}
