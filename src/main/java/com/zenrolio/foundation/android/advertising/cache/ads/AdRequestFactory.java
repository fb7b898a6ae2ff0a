package com.zenrolio.foundation.android.advertising.cache.ads;

/**
 * Makes the request a bid coordinator defers until the bids for its option are in.
 */
public interface AdRequestFactory<TRequest>
{
    TRequest create();
}
