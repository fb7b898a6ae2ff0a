/*
 * Extends a network entry with a converter that turns an AdHost into AdMob NetworkExtras for this
 * key and ad unit type; the converter is stored as given and handed back unchanged.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import delegates.Converter;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdNetworkEntry;
import com.zenrolio.foundation.android.advertising.mediation.AdHost;
import com.google.android.gms.ads.mediation.NetworkExtras;

public class NativeAdapterRegistration extends AdNetworkEntry
{
    /**
     * Kept for callers that build extras for each host; the constructor does not check it for
     * null.
     */
    private final Converter<AdHost, NetworkExtras> extrasFactory;
    
    public NativeAdapterRegistration(String key, Class<? extends AdUnitConfiguration> adUnitType, Converter<AdHost, NetworkExtras> extrasFactory)
    {
        super(key, adUnitType);        
        this.extrasFactory = extrasFactory;
    }
    
    public Converter<AdHost, NetworkExtras> getExtrasFactory()
    {
        return extrasFactory;
    }
}
