/*
 * Fixes AdRequest's listener types for banners: caches use BannerAdRequestListener, banner ad
 * units IBannerAdUnitListener.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.request.AdRequest;

public interface BannerAdRequest extends AdRequest<BannerAdRequestListener, IBannerAdUnitListener>
{
}
