/*
 * An AdRequestFactory whose create() yields banner ad requests.
 */
package com.zenrolio.foundation.android.advertising.cache.ads;

import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;

public interface BannerAdRequestFactory extends AdRequestFactory<BannerAdRequest>
{
}
