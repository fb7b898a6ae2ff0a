package com.zenrolio.foundation.android.advertising.cache.ads;

/**
 * The kind of ad an interstitial bid coordinator works for.
 */
public interface InterstitialAd
{
}
