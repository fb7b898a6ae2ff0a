/*
 * Adapts a MillennialAdWrapper to the framework's AdUnit lifecycle. The create factory builds the
 * wrapper, installs a fresh MillennialAdListenerAdapter as its listener, and passes both to the
 * base class. The base class then drives loading through internalRequestAd and teardown through
 * destroyAdView. The search modifier reflects the SDK's current global targeting state.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdUnit;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class MillennialAdUnit extends AdUnit {

    private static final Log log = LogFactory.createLogger("MillennialAdUnit", App.logLevel);

    private final MillennialAdWrapper millennialAdWrapper;

    /**
     * The wrapper is kept in its concrete type so the overrides below can call getAd and destroy
     * on it.
     */
    protected MillennialAdUnit(MillennialAdWrapper adView, MillennialAdListenerAdapter adListenerAdapter) {
        super(adView, adListenerAdapter, log);
        millennialAdWrapper = adView;
    }

    @Override
    protected void destroyAdView() {
        millennialAdWrapper.destroy();
    }

    @Override
    protected void internalRequestAd() {
        millennialAdWrapper.getAd();
    }

    /**
     * The listener is attached before the unit exists, so the adapter is in place before any
     * request is made. Because MillennialAdWrapper.setListener wraps it, callbacks reach the
     * adapter through the execution context's UI-thread scheduler.
     */
    public static MillennialAdUnit create(Activity activity, IAdExecutionContext adExecutionContext,
            String siteId, String adUnitId, Size size, IUserTargetingInformation userTargetingInformation) {

        MillennialAdWrapper millennialAdWrapper = MillennialAdWrapper.create(
                activity, adExecutionContext, siteId, adUnitId, size, userTargetingInformation);

        MillennialAdListenerAdapter millennialAdListenerAdapter = new MillennialAdListenerAdapter();
        millennialAdWrapper.setListener(millennialAdListenerAdapter);

        return new MillennialAdUnit(millennialAdWrapper, millennialAdListenerAdapter);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return MillennialBannerAdUnitConfiguration.class;
    }

    @Override
    public String getSearchModifier() {
        return millennialAdWrapper.getSearchModifier();
    }
}
