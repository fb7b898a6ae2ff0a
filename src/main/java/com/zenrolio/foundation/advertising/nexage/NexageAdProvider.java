package com.zenrolio.foundation.advertising.nexage;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.d.a_2;

public final class NexageAdProvider
{
    /**
     * Ties NexageBannerAdUnitConfiguration to its unit factory, its wrapper class and the
     * "com.nexage.android" package name.
     */
    public static void register()
    {
        AdUnitConfiguration.registerProvider(NexageBannerAdUnitConfiguration.class, NexageAdUnitFactory.class);
        a_2.a(NexageBannerAdUnitConfiguration.class, NexageAdWrapper.class);
        com.zenrolio.foundation.android.advertising.e.a.a_2.a(NexageBannerAdUnitConfiguration.class, "com.nexage.android");
    }
}
