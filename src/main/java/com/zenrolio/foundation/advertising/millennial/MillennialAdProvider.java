/*
 * Registers the Millennial banner integration with the ad framework. register links the banner
 * configuration to MillennialAdUnitFactory. On devices new enough to show ads, it also installs an
 * initializer that seeds the SDK's application context and runs its handshake, maps the
 * configuration to MillennialAdWrapper views, and declares the SDK's package namespaces.
 * canDisplayAds is the API-level gate shared by the wrappers and adapters.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;
import android.os.Build;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.Initializer;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorView;
import com.millennialmedia.internal.Handshake;
import com.millennialmedia.internal.utils.EnvironmentUtils;

import java.lang.reflect.Field;

public final class MillennialAdProvider {

    /**
     * Writes a static field by reflection, bypassing access checks. Any Throwable, such as a
     * missing field or a wrong value type, is swallowed and reported as false so the caller can
     * skip dependent steps.
     */
    private static boolean setStaticFieldValue(Class type, String fieldName,
            Object value) {
        try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void register() {
        // Everything below runs only when tryRegisterClass returns false for this class.
        if (!AdViewRegistry.tryRegisterClass(MillennialAdProvider.class)) {
            AdUnitConfiguration.registerProvider(MillennialBannerAdUnitConfiguration.class,
                    MillennialAdUnitFactory.class);

            if (canDisplayAds()) {
                AdMediatorView.registerInitializer(
                        new Initializer() {
                            @Override
                            public final void initialize(Context context) {
                                // The SDK's environment needs an application context before the handshake can run
                                boolean result = setStaticFieldValue(EnvironmentUtils.class,
                                        "applicationContext", context.getApplicationContext());
                                // The handshake runs only when the context was actually injected;
                                // if the reflective write failed, it is skipped.
                                if (result == true) {
                                    Handshake.initialize();
                                }
                            }
                        });

                AdMediatorView.registerViewMapping(MillennialBannerAdUnitConfiguration.class,
                        MillennialAdWrapper.class);

                // Ties the packages of the SDK and its bundled analytics library to the banner
                // configuration in the registry.
                AdViewRegistry.registerNamespaces(
                        MillennialBannerAdUnitConfiguration.class,
                        "com.millennialmedia",
                        "com.moat.analytics.mobile"
                );
            }
        }
    }

    private MillennialAdProvider() {
    }

    /**
     * Requires API level 16 (Jelly Bean) or higher. Below that, the wrappers and adapters in this
     * package return an empty request or report a failed load instead of touching the SDK.
     */
    public static boolean canDisplayAds() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
