/*
 * Binds the cached-request interface to banner request listeners, adding no members.
 */
package com.zenrolio.foundation.android.advertising.cache;

import com.zenrolio.foundation.android.advertising.cache.request.ICachedAdRequest;

public interface ICachedBannerAdRequest extends ICachedAdRequest<BannerAdRequestListener>
{
}
