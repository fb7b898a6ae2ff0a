/*
 * Per-Activity store of pending banner ad requests and plain string keys. Because the outer map is
 * a WeakHashMap keyed by Activity, an activity's entry can be discarded once nothing else
 * references that activity. getCachedRequest prunes destroyed, completed and timed-out matches
 * while searching, and clear destroys everything for an activity. Entries are created only through
 * getOrCreateCache, which registers a new cache only when AdHelper.isOnMainThread returns true;
 * otherwise the caller works on a throwaway instance that nothing else sees.
 */
package com.zenrolio.foundation.android.advertising.cache;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class AdRequestCache
{
    private static final Log log = LogFactory.createLogger("BannerAdMediatorCache", App.logLevel);

    /**
     * Weak keys mean an Activity that is no longer referenced elsewhere can drop its cache without
     * clear being called.
     */
    private static WeakHashMap<Activity, AdRequestCache> requestsByActivity = new WeakHashMap<Activity, AdRequestCache>();

    private final List<CachedBannerAdRequest> requests = new ArrayList<CachedBannerAdRequest>();
    /**
     * A plain list, so duplicate keys can be added, and hasKey matches with String.equals.
     */
    private final List<String> keys = new ArrayList<String>();

    /**
     * Returns the first live request whose label and requestKey match, or null. It never creates a
     * cache for the activity. The scan stops at that match, so entries after it are not pruned on
     * this call.
     */
    public static ICachedBannerAdRequest getCachedRequest(Activity activity, String label, String requestKey, int softTimeout)
    {
        ICachedBannerAdRequest result = null;

        AdRequestCache cache = requestsByActivity.get(activity);
        if (cache != null)
        {
            // check the cache to see how we can handle it
            Iterator<CachedBannerAdRequest> iterator = cache.requests.iterator();

            // cleanup requests that have been destroyed
            while (iterator.hasNext())
            {
                CachedBannerAdRequest cachedRequest = iterator.next();
                if (cachedRequest.destroyed)
                {
                    iterator.remove();
                    continue;
                }
                // The stored label and requestKey are never null (the CachedAdRequest constructor
                // rejects null), so a null argument simply matches nothing here.
                if (cachedRequest.label.equals(label) && cachedRequest.requestKey.equals(requestKey))
                {
                    if (cachedRequest.completed)
                    {
                        // If the request is completed, we should remove it from the cache.
                        log.info("Removing completed request from cache for '%s'", cachedRequest.label);
                        cachedRequest.destroy();
                        iterator.remove();
                    }
                    else if ((int) ((Uptime.monotonicMillis() - cachedRequest.createdTime) / 1000L) > softTimeout && cachedRequest.delayedAction == null)
                    {
                        // If the request is timed out, we should remove it from the cache
                        // Note that we check for delayed actions to prevent premature deletion.
                        // ie. pending requests should not get timed out.
                        log.info("Removing timed out request from cache for '%s'", cachedRequest.label);
                        cachedRequest.destroy();
                        iterator.remove();
                    }
                    else
                    {
                        // If an existing pending request was found, then use the request from any existing matching activities
                        log.info("Returning cached request for '%s'", cachedRequest.label);
                        result = cachedRequest;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Destroys every cached request for the activity and then drops its entry. The keys list goes
     * with the entry, so hasKey returns false afterward.
     */
    public static void clear(Activity activity)
    {
        AdRequestCache cache = requestsByActivity.get(activity);
        if (cache != null)
        {
            for (CachedBannerAdRequest cachedRequest : cache.requests)
            {
                cachedRequest.destroy();
            }
            cache.requests.clear();
            requestsByActivity.remove(activity);
        }
    }

    /**
     * Always wraps the request in a new cache entry, even when a matching label and key already
     * exist; getCachedRequest returns whichever match comes first.
     */
    public static ICachedBannerAdRequest createRequest(Activity activity, String label, String requestKey, BannerAdRequest request)
    {
        CachedBannerAdRequest cachedRequest = new CachedBannerAdRequest(activity, label, requestKey, request);
        getOrCreateCache(activity).requests.add(cachedRequest);
        return cachedRequest;
    }

    private static AdRequestCache getOrCreateCache(Activity activity)
    {
        AdRequestCache cache;
        // When isOnMainThread returns false, a fresh unregistered cache is returned, so
        // createRequest and addKey changes made through it are lost and hasKey reports false. When
        // the platform is enabled, isOnMainThread throws instead.
        if (!AdHelper.isOnMainThread())
        {
            cache = new AdRequestCache();
        }
        else
        {
            cache = requestsByActivity.get(activity);
            if (cache == null)
            {
                cache = new AdRequestCache();
                requestsByActivity.put(activity, cache);
            }
        }
        return cache;
    }

    public static boolean hasKey(Activity activity, String key)
    {
        AdRequestCache cache = getOrCreateCache(activity);
        return cache.keys.contains(key);
    }

    public static void addKey(Activity activity, String key)
    {
        AdRequestCache cache = getOrCreateCache(activity);
        cache.keys.add(key);
    }
}
