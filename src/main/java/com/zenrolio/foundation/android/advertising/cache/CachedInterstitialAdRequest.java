/*
 * Cacheable interstitial request that adds show and dismiss tracking on top of the CachedAdRequest
 * state machine. The constructor subscribes to the wrapped request. A shown event is passed on
 * only after completion, only once, and only while a listener is attached. Dismissal requires the
 * ad to have been shown. Once the ad has been shown, failures are reported again even though the
 * request is completed. show asks the wrapped request to display the ad, and if that throws, it
 * reports shown and dismissed so the caller's flow still finishes.
 */
package com.zenrolio.foundation.android.advertising.cache;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.request.CachedAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class CachedInterstitialAdRequest extends CachedAdRequest<InterstitialAdRequest, InterstitialAdRequestListener, IInterstitialAdUnitListener> implements ICachedInterstitialAdRequest
{
    private static final Log log = LogFactory.createLogger("CachedInterstitialAdRequest", App.logLevel);
    /**
     * Becomes true only when onAdShown is passed to an attached listener, and it is never reset,
     * so later onAdShown calls are ignored for the life of this object.
     */
    private boolean shown;

    public CachedInterstitialAdRequest(Activity activity, String label, String requestKey, InterstitialAdRequest request)
    {
        super(log, activity, label, requestKey, request);
        request.addListener(new SimpleInterstitialAdUnitListener() {
            @Override
            public final void onReceivedAd()
            {
                CachedInterstitialAdRequest.this.handleReceived();
            }

            @Override
            public final void onAdFailure(String errorMessage)
            {
                CachedInterstitialAdRequest.this.handleAdFailure(errorMessage);
            }

            @Override
            public final void onAdShown()
            {
                if (!completed)
                {
                    // this should never happen
                    log.error("Received onAdShown for '" + CachedInterstitialAdRequest.this.label + "' but the request has not completed.");
                }
                else if (shown)
                {
                    log.info("Ignoring onAdShown for '" + CachedInterstitialAdRequest.this.label + "' because it is already shown.");
                }
                else if (hasListener())
                {
                    updateStatus(AdStatus.showing());
                    listener.onAdShown();
                    shown = true;
                }
                else
                {
                    log.warn("Unexpected handleAdShown message with no listener attached.");
                }
            }

            @Override
            public final void onAdDismissed()
            {
                // Because shown stays true, repeated dismiss callbacks are each passed on to the
                // listener.
                if (!shown)
                {
                    log.info("Ignoring onAdDismissed for '" + CachedInterstitialAdRequest.this.label + "' because it is not shown.");
                }
                else if (hasListener())
                {
                    updateStatus(AdStatus.dismissing());
                    listener.onAdDismissed();
                }
                else
                {
                    log.warn("Unexpected handleAdDismissed message with no listener attached.");
                }
            }

            @Override
            public final void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> adUnitConfiguration, String providerName, AdStatus status)
            {
                CachedInterstitialAdRequest.this.updateStatus(status);
            }
        });
    }

    @Override
    public final void handleAdFailure(String errorMessage)
    {
        // The base implementation ignores failures once completed. This branch still reports a
        // failure that arrives after the ad was received and shown, without changing completed.
        if (completed && shown)
        {
            updateStatus(AdStatus.failed(errorMessage));
            // The ad was already received and shown.
            notifyAdFailure();
        }
        else
        {
            super.handleAdFailure(errorMessage);
        }
    }

    @Override
    public final void show()
    {
        if (completed)
        {
            try
            {
                request.handleShowAd();
            }
            catch (Exception e)
            {
                log.error("Failed to display interstitial.", e);
                if (hasListener())
                {
                    if (!shown)
                    {
                        listener.onAdShown();
                    }
                    listener.onAdDismissed();
                }
            }
        }
        else
        {
            log.warn("Received call to 'show' for interstitial ad that has not completed request.");
        }
    }
}
