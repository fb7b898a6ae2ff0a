/*
 * Factory whose activate method builds a cacheable ad request of the given type for an activity
 * and an ad option label.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import android.app.Activity;

import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;

public interface CacheableAdRequestFactory<TCacheableAdRequest extends CacheableRequest> {
	TCacheableAdRequest activate(Activity activity, String adOptionLabel);
}
