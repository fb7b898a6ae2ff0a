/*
 * Specialises the base event for banners. It picks a banner size from the host's free space and
 * the subclass's candidate sizes, builds the request through the subclass, and stores and finds
 * requests in AdRequestCache by activity, label and parameter text. When no size can be chosen, it
 * reports a failed status and returns the shared empty banner request.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.android.advertising.mediation.AdHost;
import com.zenrolio.foundation.android.advertising.cache.AdRequestCache;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdListener;
import com.zenrolio.foundation.android.advertising.mediation.cache.CacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.CachedBannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.NoBannerAdRequest;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.layout.Size;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdmobEventBanner extends BaseAdmobEvent<CacheableBannerAdRequest, CachedBannerAdRequest, BannerAdListener, IBannerAdUnitListener, BannerBidCoordinator>
{
    /**
     * Standard banner sizes, re-exported from AdUnitConfiguration for subclasses that build their
     * candidate lists.
     */
    protected static final Size ADSIZE_320x50 = AdUnitConfiguration.ADSIZE_320x50;
    protected static final Size ADSIZE_468x60 = AdUnitConfiguration.ADSIZE_468x60;
    protected static final Size ADSIZE_600x90 = AdUnitConfiguration.ADSIZE_600x90;
    protected static final Size ADSIZE_728x90 = AdUnitConfiguration.ADSIZE_728x90;
    
    protected BaseAdmobEventBanner(Log log)
    {
        super(log);
    }

    @Override
    protected CachedBannerAdRequest cacheAdRequest(Activity activity, String label, String key, CacheableBannerAdRequest cacheableAdRequest)
    {
        return AdRequestCache.createRequest(activity, label, key, cacheableAdRequest);
    }

    @Override
    protected CachedBannerAdRequest findCachedAdRequest(Activity activity, String label, String key, int hardTimeoutSeconds)
    {
        return AdRequestCache.getCachedRequest(activity, label, key, hardTimeoutSeconds);
    }

    /**
     * Size choice falls back in order: the best fit among the candidates, then getDefaultSize,
     * then no ad. For example, if no candidate fits and getDefaultSize is not overridden, both
     * lookups yield null, and the result is NoBannerAdRequest with a failed status.
     */
    @Override
    protected CacheableBannerAdRequest createAdRequestFormat(AdHost adHost, Activity activity, JSONObject serverData) throws JSONException
    {
        Size bannerSize = selectBestSize(adHost.getAvailableSpaceDp(), getCandidateSizes(serverData));

        if (bannerSize == null)
        {
            bannerSize = getDefaultSize();
        }

        CacheableBannerAdRequest adRequest;
        if (bannerSize == null)
        {
            setCurrentStatus(AdStatus.failed("No ads of appropriate size available."));
            adRequest = noAdAvailable();
        }
        else
        {
            // The available space is passed again, so the subclass can size its view against it as
            // well as against the chosen size.
            adRequest = createBannerAdRequest(activity, bannerSize, serverData, adHost.getAvailableSpaceDp());
        }
        return adRequest;
    }

    @Override
    protected CacheableBannerAdRequest noAdAvailable()
    {
        // One shared instance stands for every banner request that has no ad.
        return NoBannerAdRequest.instance;
    }

    @Override
    protected BannerBidCoordinator getBidCoordinator()
    {
        return super.getBidCoordinator();
    }

    /**
     * Delegates to AdUnitConfiguration.selectBestSize; a null result sends createAdRequestFormat
     * to the default size.
     */
    public Size selectBestSize(Size availableSpace, Size[] keywordSizes)
    {
        return AdUnitConfiguration.selectBestSize(availableSpace, keywordSizes);
    }

    public abstract CacheableBannerAdRequest createBannerAdRequest(Activity activity, Size bestSize, JSONObject serverData, Size available) throws JSONException;
    public abstract Size[] getCandidateSizes(JSONObject serverData);

    /**
     * Returns null unless overridden, so a banner with no fitting candidate then gets no ad.
     */
    public Size getDefaultSize()
    {
        return null;
    }

}
