/*
 * Holds a Smaato banner's publisher id, ad space id and fixed size, and passes the publisher id
 * and options to the base configuration. reconfigureWithShowRate copies the three values into a
 * new instance whose options come from the base reconfigureWithOptions.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.Strings;

@AdUnitProvider(name = "SmaatoBanner")
public class SmaatoAdUnitConfiguration extends AdUnitConfiguration {

    private final String publisherId;
    private final String adSpaceId;
    private final Size adSize;

    public SmaatoAdUnitConfiguration(String publisherId, String adSpaceId, Size adSize) {
        // Without explicit options, AdUnitOptions.Default is used.
        this(publisherId, adSpaceId, adSize, AdUnitOptions.Default);
    }

    public SmaatoAdUnitConfiguration(String publisherId, String adSpaceId, Size adSize, AdUnitOptions options) {
        super(publisherId, options);
        this.adSize = adSize;
        this.publisherId = publisherId;
        this.adSpaceId = adSpaceId;
    }

    public Size getAdSize() {
        return adSize;
    }

    @Override
    public String getId() {
        // Width and height are truncated to int. For example, a width of 320.7 and a height of 50
        // give "Smaato 320x50".
        return Strings.concat("Smaato ", ((int) adSize.width), "x", ((int) adSize.height));
    }

    @Override
    public Size getActualAdSize() {
        return adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float rate, int interval) {
        // Returns a new configuration and leaves this one unchanged.
        return new SmaatoAdUnitConfiguration(publisherId, adSpaceId, adSize, reconfigureWithOptions(rate, interval));
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }
}
