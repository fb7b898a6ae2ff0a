package com.zenrolio.foundation.android.advertising.cache.ads;

import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;

/**
 * Asks the bidders for banner bids; its listeners hear whether any came.
 */
public interface BannerBidProvider extends CacheableRequest
{
}
