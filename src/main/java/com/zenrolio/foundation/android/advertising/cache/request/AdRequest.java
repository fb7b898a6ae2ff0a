package com.zenrolio.foundation.android.advertising.cache.request;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;

/**
 * An ad request that a cache keeps: it hands a received ad to the cache's request listener and is
 * destroyed with the cache entry. The type arguments name the listener kinds a cache and the ad
 * units of this request use.
 */
public interface AdRequest<TAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener> extends CacheableRequest
{
    void destroy();

    void handleReceivedAd(IAdRequestListener listener);
}
