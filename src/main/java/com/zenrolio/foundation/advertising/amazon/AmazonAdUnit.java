/*
 * Adapts an AmazonAdWrapper banner view to the generic AdUnit base class. The create factory
 * builds targeting options, a listener adapter and the wrapper, and then passes the wrapper and
 * listener to the base constructor. Later requests, search modifiers and teardown are all
 * forwarded to that one wrapper.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.amazon.device.ads.legacy.AdSize;
import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdUnit;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class AmazonAdUnit  extends AdUnit
{
    private static final Log log = LogFactory.createLogger("AmazonAdUnit", App.logLevel);
    
    /**
     * The same wrapper object given to the base constructor, kept with its concrete type so its
     * Amazon-specific methods can be called.
     */
    private final AmazonAdWrapper amazonAdViewWrapper;
    
    private AmazonAdUnit(AmazonAdWrapper adWrapper, AmazonAdListenerAdapter adUnitListener)
    {
        super(adWrapper, adUnitListener, log);
        amazonAdViewWrapper = adWrapper;
    }
    
    /**
     * Must run on an Activity because the wrapper is an Android view built on it. The listener
     * adapter is created first so it can be passed both to the wrapper and to the unit.
     */
    public static AmazonAdUnit create(Activity activity, AdSize adSize, String appId, IUserTargetingInformation userTargetingInformation)
    {
        final AmazonAdListenerAdapter adUnitListener= new AmazonAdListenerAdapter();          
        final AdTargetingOptions adOptions = new AdTargetingOptions();
        // A floor of 0.0 is not above the 0.001 threshold in configureAdTargetingOptions, so no
        // floor price is set for these units.
        AmazonAdWrapper.configureAdTargetingOptions(adOptions, appId, 0.0, userTargetingInformation);
        AmazonAdWrapper adWrapper = AmazonAdWrapper.create(activity, adSize, adUnitListener, adOptions);
        return new AmazonAdUnit(adWrapper, adUnitListener);
    }

    
    @Override
    protected void internalRequestAd()
    {
        // Size the banner to its parent's current measurements before each load
        amazonAdViewWrapper.setAvailableSpaceAuto();
        amazonAdViewWrapper.loadAd();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
    {
        return AmazonBannerAdUnitConfiguration.class;
    }
            
    @Override
    public String getSearchModifier()
    {
        return amazonAdViewWrapper.getSearchModifier();
    }


    @Override
    protected void destroyAdView()
    {
        amazonAdViewWrapper.destroy();
    }

}
