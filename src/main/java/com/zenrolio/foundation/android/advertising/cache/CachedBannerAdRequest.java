/*
 * Cacheable banner request that links one BannerAdRequest's callbacks to the shared
 * CachedAdRequest state machine. A listener added in the constructor sends receive and failure
 * events through the base handlers, so they honour its completed and deferred-delivery rules.
 * Provider status updates go to the attached status listener. Clicks reach the request listener
 * only while one is attached and are dropped otherwise.
 */
package com.zenrolio.foundation.android.advertising.cache;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.request.CachedAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class CachedBannerAdRequest extends CachedAdRequest<BannerAdRequest, BannerAdRequestListener, IBannerAdUnitListener> implements ICachedBannerAdRequest
{
    private static final Log log = LogFactory.createLogger("CachedBannerAdRequest", App.logLevel);

    public CachedBannerAdRequest(Activity activity, String label, String requestKey, BannerAdRequest request)
    {
        super(log, activity, label, requestKey, request);
        request.addListener(new SimpleBannerAdUnitListener() {
            @Override
            public final void onAdClicked()
            {
                if (hasListener())
                {
                    listener.onAdClicked();
                }
            }

            @Override
            public final void onReceivedAd()
            {
                CachedBannerAdRequest.this.handleReceived();
            }

            @Override
            public final void onAdFailure(String errorMessage)
            {
                CachedBannerAdRequest.this.handleAdFailure(errorMessage);
            }

            @Override
            public final void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> adUnitConfiguration, String providerName, AdStatus status)
            {
                CachedBannerAdRequest.this.updateStatus(status);
            }
        });
    }
}
