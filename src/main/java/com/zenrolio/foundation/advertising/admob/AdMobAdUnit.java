/*
 * Adapts an AdMob AdView to the framework's banner ad unit. create builds an AdMobAdWrapper and an
 * AdmobAdListenerAdapter around one view, and both go to BannerAdUnit. An AdmobMediationHelper
 * supplies the request that internalRequestAd loads. Status from mediated providers flows from the
 * helper into the listener adapter, followed by a heartbeat update.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.bidding.BannerAdUnit;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.android.advertising.cache.AdRequestCache;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdUnit extends BannerAdUnit
{
    private static final Log log = LogFactory.createLogger("AdMobAdUnit", App.logLevel);

    private final AdMobAdWrapper adMobAdWrapper;
    private final AdmobAdListenerAdapter admobAdListenerAdapter;
    private final AdmobMediationHelper admobMediationHelper;

    /**
     * Filled by getMediatedAvailableSpaceDp on first call; null means it has not been computed
     * yet.
     */
    private Size mediatedAvailableSpaceDp;

    private AdMobAdUnit(IAdExecutionContext adExecutionContext, BannerBidCoordinator bidCoordinator,
            AdMobAdWrapper adMobAdWrapper, AdmobAdListenerAdapter admobAdListenerAdapter, Size adSize,
            IUserTargetingInformation userTargetingInformation)
    {
        super(adMobAdWrapper.getView(), admobAdListenerAdapter, log);

        this.adMobAdWrapper = adMobAdWrapper;
        this.admobAdListenerAdapter = admobAdListenerAdapter;

        // The helper calls back for available space and status reporting, so both overrides route
        // into this unit's own state.
        admobMediationHelper = new AdmobMediationHelper<BannerBidCoordinator>(userTargetingInformation, adExecutionContext, bidCoordinator)
        {
            @Override
            protected Size getMediatedAvailableSpaceDp()
            {
                return AdMobAdUnit.this.getMediatedAvailableSpaceDp();
            }

            @Override
            protected void setCurrentStatus(Class<? extends AdUnitConfiguration> configurationType,
                    String mediatedAdProviderName, AdStatus status)
            {
                // Status goes to the listener adapter first, then the heartbeat is refreshed so
                // the base unit registers the activity.
                admobAdListenerAdapter.setMediatedProviderStatus(configurationType, mediatedAdProviderName, status);
                updateHeartbeat();
            }
        };
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
    {
        return AdMobBannerAdUnitConfiguration.class;
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        return findMediatedAdType();
    }

    @Override
    public void abortAdRequest()
    {
        // We can't do anything here, so do nothing
    }

    @Override
    public void pause()
    {
        adMobAdWrapper.pause();
    }

    @Override
    public void resume()
    {
        adMobAdWrapper.resume();
    }

    @Override
    protected void destroyAdView()
    {
        // The view's context must be an Activity or this cast throws ClassCastException; that
        // Activity's cached requests are cleared before the view is destroyed.
        AdRequestCache.clear((Activity) adMobAdWrapper.getView()
                .getContext());

        adMobAdWrapper.destroy();
    }

    @Override
    protected void internalRequestAd()
    {
        // The request comes from the mediation helper, not from the wrapper's no-argument loadAd,
        // which builds one from targeting alone.
        adMobAdWrapper.loadAd(admobMediationHelper.getAdRequest());
    }

    @Override
    public String getSearchModifier()
    {
        return adMobAdWrapper.getSearchModifier();
    }

    public static AdMobAdUnit create(Context context, IAdExecutionContext adExecutionContext,
            BannerBidCoordinator bidCoordinator, String adUnitId, AdSize adSize, Size requestedSizeDp,
            IUserTargetingInformation userTargetingInformation)
    {
        // The wrapper creates and sizes the AdView from requestedSizeDp, and the listener adapter
        // attaches to that same view, so the base class and adapter observe one view.
        AdMobAdWrapper adMobAdWrapper = new AdMobAdWrapper(context, adUnitId, requestedSizeDp, userTargetingInformation);
        AdmobAdListenerAdapter admobAdListenerAdapter = new AdmobAdListenerAdapter(adMobAdWrapper.getView());

        return new AdMobAdUnit(adExecutionContext, bidCoordinator, adMobAdWrapper, admobAdListenerAdapter, requestedSizeDp,
                userTargetingInformation);
    }

    private Size getMediatedAvailableSpaceDp()
    {
        // For a smart banner that already has a parent, the parent's measured width and height go
        // through AdHelper.createSize. Otherwise the AdView's own AdSize width and height are
        // used. The result is cached, so a view with no parent at the first call keeps its own
        // size after it is attached.
        if (mediatedAvailableSpaceDp == null)
        {
            AdView view = adMobAdWrapper.getView();

            AdSize size = view.getAdSize();
            if (AdMobAdMediator.isSmartBannerSize(size) && view.getParent() != null)
            {
                View parentView = (View) view.getParent();
                mediatedAvailableSpaceDp = AdHelper.createSize(parentView, parentView.getMeasuredWidth(), parentView.getMeasuredHeight());
            }
            else
            {
                mediatedAvailableSpaceDp = new Size(size.getWidth(), size.getHeight());
            }
        }

        return mediatedAvailableSpaceDp;
    }
}
