/*
 * Callback surface that AdHelper.requestAd uses in a fixed order: a minimum-version check, lookup
 * of a completed or cached request, creation and caching of a new one, attachment and status, then
 * a delayed soft timeout.
 */
package com.zenrolio.foundation.android.advertising.cache.request;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

import delegates.Action;

public interface IAdRequestHandler<TCacheableAdRequest extends AdRequest, TCachedAdRequest extends ICachedAdRequest>
{
    void setCurrentStatus(AdStatus status);
    String getMinVersion();
    void onNoFill();
    TCachedAdRequest findPreviousCompletedRequest();
    TCachedAdRequest findCachedAdRequest();
    TCacheableAdRequest createCacheableAdRequest();
    TCachedAdRequest cacheAdRequest(TCacheableAdRequest newAdRequest);
    void attachAdRequest(TCachedAdRequest request);
    String getLabel();
    /**
     * requestAd passes the soft timeout here after converting it from seconds to milliseconds.
     */
    void invokeDelayed(Action action, int delayInMs);
    int getSoftTimeoutSeconds();
    void handleSoftTimeout();
    void onAdapterConfigurationError();
}
