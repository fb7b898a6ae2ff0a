/*
 * Adds a handleShowAd call to a cacheable request for interstitial ads.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;

public interface InterstitialAdRequest extends CacheableRequest
{
    void handleShowAd();
}
