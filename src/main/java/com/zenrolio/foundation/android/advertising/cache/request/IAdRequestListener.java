package com.zenrolio.foundation.android.advertising.cache.request;

/**
 * Told how a cached ad request ended.
 */
public interface IAdRequestListener
{
    void onAdFailure();
}
