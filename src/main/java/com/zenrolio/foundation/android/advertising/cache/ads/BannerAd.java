package com.zenrolio.foundation.android.advertising.cache.ads;

/**
 * The kind of ad a banner bid coordinator works for.
 */
public interface BannerAd
{
}
