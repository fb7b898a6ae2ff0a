/*
 * Adapts a Rubicon banner to the shared view-based ad unit base class. Requests load the wrapped
 * banner, destruction destroys its view, and the search modifier comes from the wrapper's request.
 * create is the only way to build an instance. It makes the wrapper and a listener adapter bound
 * to that wrapper, then hands the wrapper's view and the adapter to the base constructor.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.ViewAdUnitBase;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.rfm.sdk.RFMAdRequest;

public class RubiconAdUnit extends ViewAdUnitBase {
    private static final Log log = LogFactory.createLogger("RubiconAdUnit", com.zenrolio.App.logLevel);

    private RubiconBannerAdWrapper rubiconAdWrapper;

    private RubiconAdUnit(RubiconBannerAdWrapper rubiconAdWrapper, RubiconBannerAdListenerAdapter rubiconAdListenerAdapter) {
        super(rubiconAdWrapper.getView(), rubiconAdListenerAdapter, log);
        this.rubiconAdWrapper = rubiconAdWrapper;
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return RubiconAdUnitConfiguration.class;
    }

    @Override
    protected void destroyAdView() {
        rubiconAdWrapper.destroyView();
    }

    @Override
    protected void internalRequestAd() {
        rubiconAdWrapper.load();
    }

    @Override
    public String getSearchModifier() {
        return rubiconAdWrapper.getSearchModifier();
    }

    /**
     * The wrapper is created first because both the listener adapter and the base constructor take
     * it or its view.
     */
    public static RubiconAdUnit create(Activity activity, RFMAdRequest adRequest) {
        RubiconBannerAdWrapper adWrapper = RubiconBannerAdWrapper.create(activity, adRequest);
        RubiconBannerAdListenerAdapter listenerAdapter = new RubiconBannerAdListenerAdapter(adWrapper);
        return new RubiconAdUnit(adWrapper, listenerAdapter);
    }
}
