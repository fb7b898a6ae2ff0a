/*
 * An AdRequestFactory whose create() yields interstitial ad requests.
 */
package com.zenrolio.foundation.android.advertising.cache.ads;

import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;

public interface InterstitialAdRequestFactory extends AdRequestFactory<InterstitialAdRequest>
{
}
