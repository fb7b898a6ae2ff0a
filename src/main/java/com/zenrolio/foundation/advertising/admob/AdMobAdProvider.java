/*
 * Hooks the AdMob banner integration into the shared mediation framework and keeps a static
 * test-device list for AdMob requests. register installs an initializer, a
 * configuration-to-factory mapping, a configuration-to-view mapping and package namespaces, which
 * let other code turn an AdMobBannerAdUnitConfiguration into an AdMob unit. setTestDevices stores
 * the array that initTestDevices reads whenever AdMobAdWrapper builds a request, so a list set
 * after a request is built does not change that request.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.media.MediaCodecList;
import android.os.Build;

import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.AdProviderInitializer;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorView;
import com.zenrolio.foundation.platform.PlatformBase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdMobAdProvider
{
    public static void register()
    {
        // The registrations below run only when tryRegisterClass returns false.
        if (!AdViewRegistry.tryRegisterClass(AdMobAdProvider.class))
        {
            AdMediatorView.registerInitializer(new AdProviderInitializer()
            {
                @Override
                public void initialize(Context context)
                {
                    // MediaCodecList.getCodecCount exists from API 16 (Jelly Bean), so on older
                    // devices this initializer does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        // Query the codec list once so it is initialized up front.
                        MediaCodecList.getCodecCount();
                    }
                }
            });

            // Register config -> mediator view mapping
            AdUnitConfiguration.registerProvider(AdMobBannerAdUnitConfiguration.class, AdMobAdUnitFactory.class);
            AdMediatorView.registerViewMapping(AdMobBannerAdUnitConfiguration.class, AdView.class);

            AdViewRegistry.registerNamespaces(AdMobBannerAdUnitConfiguration.class,
                    "com.google.ads", "com.google.android.gms", "com.google.android.gms.ads");
        }
    }

    public static void setTestDevices(String[] testDevices)
    {
        AdMobAdProvider.testDevices = testDevices;
    }

    public static void initTestDevices(AdRequest.Builder adRequestBuilder)
    {
        // Devices are added only when a list has been set and the platform instance reports
        // enabled; a null list is skipped without error.
        if (testDevices != null && PlatformBase.getInstance().isEnabled())
        {
            for (String device : testDevices)
            {
                adRequestBuilder.addTestDevice(device);
            }
        }
    }

    private static String[] testDevices;

    private AdMobAdProvider()
    {
    }
}
