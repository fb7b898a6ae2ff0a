/*
 * Registry from configuration type to the Android view class that displays its ads; registering a
 * type again replaces its view class.
 */
package com.zenrolio.foundation.android.advertising.bidding;

import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Which Android view type shows the ads of each configuration type.
 */
public final class AdViewMappings
{
    /**
     * A plain HashMap with no synchronization, so registrations from several threads need outside
     * locking.
     */
    private static final Map<Class<? extends AdUnitConfiguration>, Class<? extends View>> adViewTypes = new HashMap<Class<? extends AdUnitConfiguration>, Class<? extends View>>();

    private AdViewMappings()
    {
    }

    public static void registerAdViewMapping(Class<? extends AdUnitConfiguration> configType, Class<? extends View> adViewType)
    {
        adViewTypes.put(configType, adViewType);
    }
}
