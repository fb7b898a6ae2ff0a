package com.zenrolio.foundation.android.advertising.cache.ads;

import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;

/**
 * Asks the bidders for interstitial bids; its listeners hear whether any came.
 */
public interface InterstitialBidProvider extends CacheableRequest
{
}
