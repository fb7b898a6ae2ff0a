/*
 * Registers the Nexage banner configuration type with three shared registries: the factory class
 * used to build its ad units, the wrapper view class the mediator view maps it to, and the package
 * namespace recorded by the ad view registry.
 */
package com.zenrolio.foundation.advertising.nexage;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorView;

public final class NexageAdProvider
{
    public static void register()
    {
        AdUnitConfiguration.registerProvider(NexageBannerAdUnitConfiguration.class, NexageAdUnitFactory.class);
        AdMediatorView.registerViewMapping(NexageBannerAdUnitConfiguration.class, NexageAdWrapper.class);
        AdViewRegistry.registerNamespaces(NexageBannerAdUnitConfiguration.class, "com.nexage.android");
    }
}
