/*
 * Extends the cached-request listener with a click callback for banners.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.request.IAdRequestListener;

public interface BannerAdRequestListener extends IAdRequestListener
{
    void onAdClicked();
}
