/*
 * Adapts a Rubicon banner wrapper and its listener adapter to the cache's BannerAdRequest
 * interface. create builds the wrapper from an RFMAdRequest, attaches a listener adapter to it and
 * records the view's requested size in AdViewRegistry before constructing the request. start loads
 * the ad. For pre-cached requests, start also schedules signalAdReceived on the UI thread and
 * removes the "rubicon" bid from the coordinator. handleReceivedAd passes the wrapper's view on,
 * and destroy tears that same view down.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import delegates.Action;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.request.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.request.BannerAdRequestListener;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.layout.Size;
import com.rfm.sdk.RFMAdRequest;

public class RubiconCacheableBannerAdRequest implements BannerAdRequest {

    /**
     * Adapters compare a configured ID or a MoPub room against this value to switch to the current
     * Fastlane request. The interstitial adapters use it too.
     */
    public final static String FASTLANE_ID = "fastlane";

    /**
     * Key under which the MoPub adapters read the Rubicon account ID from their server extras.
     */
    public final static String ACCOUNT_ID_KEY = "account_id";

    private final RubiconBannerAdWrapper adWrapper;
    private final RubiconBannerAdListenerAdapter adListenerAdapter;
    private final IAdExecutionContext adExecutionContext;
    private final BannerBidCoordinator bidCoordinator;
    /**
     * The MoPub adapters set this to true only for Fastlane requests.
     */
    private final boolean preCached;

    public RubiconCacheableBannerAdRequest(IAdExecutionContext adExecutionContext, BannerBidCoordinator bidCoordinator,
            RubiconBannerAdWrapper adWrapper, RubiconBannerAdListenerAdapter adListenerAdapter, boolean preCached) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
        this.preCached = preCached;
    }

    @Override
    public void destroy() {
        // Destroys the view that handleReceivedAd handed out, so the view must not be used after
        // destroy.
        adWrapper.destroyView();
    }

    @Override
    public void handleReceivedAd(BannerAdRequestListener adRequestListener) {
        // The listener receives the wrapper's view directly. The view is not copied, so the caller
        // displays the same object this request later destroys.
        adRequestListener.onReceivedAd(adWrapper.getView());
    }

    @Override
    public void start() {
        adWrapper.load();

        // For pre-cached requests, receipt is signalled through the execution context's UI thread
        // right after load is started, without waiting on the SDK.
        if (preCached) {
            adExecutionContext.scheduleOnUiThread(new Action() {

                @Override
                public void invoke() {
                    adWrapper.signalAdReceived();
                }
            });

            // The bid is removed right after scheduling, so it is gone before the scheduled signal
            // runs.
            bidCoordinator.removeBid("rubicon");
        }
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    public static BannerAdRequest create(Context context, IAdExecutionContext adExecutionContext,
            BannerBidCoordinator bidCoordinator, RFMAdRequest adParams, boolean preCached) {
        RubiconBannerAdWrapper adWrapper = RubiconBannerAdWrapper.create(context, adParams);
        RubiconBannerAdListenerAdapter adListenerAdapter = new RubiconBannerAdListenerAdapter(adWrapper);
        // The registry records the size carried in the RFM request, which is the requested ad size
        // rather than the container size.
        AdViewRegistry.associateAd(adWrapper.getView(), new Size(adParams.getRFMAdWidth(), adParams.getRFMAdHeight()));
        return new RubiconCacheableBannerAdRequest(adExecutionContext, bidCoordinator, adWrapper, adListenerAdapter,
                preCached);
    }
}
