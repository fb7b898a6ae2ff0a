package com.zenrolio.foundation.android.advertising.cache.ads.request;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

/**
 * A request for an ad or a bid that tells its listeners how it went once started.
 */
public interface CacheableRequest
{
    void addListener(IAdUnitListener listener);

    void start();

    /**
     * The targeting the request is made with, for status messages; null when none.
     */
    String getSearchModifier();
}
