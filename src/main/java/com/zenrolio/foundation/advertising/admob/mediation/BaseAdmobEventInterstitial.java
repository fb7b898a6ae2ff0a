/*
 * Specialises the base event for interstitials. The subclass builds each request from the activity
 * and server JSON alone. Each request is wrapped directly in a new CachedInterstitialAdRequest
 * rather than stored in a shared cache, and is shown later from the request that was attached.
 * Cached lookups always come back empty.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.InterstitialBidCoordinator;
import com.zenrolio.foundation.android.advertising.mediation.AdHost;
import com.zenrolio.foundation.android.advertising.mediation.cache.CacheableInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.CachedInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.ICachedInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdListener;
import com.zenrolio.foundation.android.advertising.mediation.cache.NoInterstitialAdRequest;
import com.zenrolio.foundation.util.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdmobEventInterstitial extends BaseAdmobEvent<CacheableInterstitialAdRequest, ICachedInterstitialAdRequest, InterstitialAdListener, IInterstitialAdUnitListener, InterstitialBidCoordinator>
{        
    protected BaseAdmobEventInterstitial(Log log)
    {
        super(log);
    }
    
    @Override
    protected ICachedInterstitialAdRequest cacheAdRequest(Activity activity, String label, String key, CacheableInterstitialAdRequest cacheableAdRequest)
    {
        // Each call makes a fresh wrapper, and nothing is stored for later lookup here.
        return new CachedInterstitialAdRequest(activity, label, key, cacheableAdRequest);
    }

    @Override
    protected ICachedInterstitialAdRequest findCachedAdRequest(Activity activity, String label, String key, int hardTimeoutSeconds)
    {
        // Not currently supported.
        return null;
    }

    @Override
    protected CacheableInterstitialAdRequest createAdRequestFormat(AdHost adHost, Activity activity, JSONObject serverData) throws JSONException
    {
        // Interstitials do not use the host or its available space, so only the activity and the
        // JSON reach the subclass.
        return createInterstitialAdRequest(activity, serverData);
    }

    /**
     * Shows whichever request attachAdRequest last stored; after destroy, or before any request
     * was attached, it only logs a warning.
     */
    protected void show()
    {
        if (currentAdRequest != null)
        {
            currentAdRequest.show();
        }
        else
        {
            log.warn("Received request to show interstitial ad with no current ad request!");
        }
    }

    @Override
    protected CacheableInterstitialAdRequest noAdAvailable()
    {
        // The shared empty request returned when single fire or a parse failure rules out a load.
        return NoInterstitialAdRequest.instance;
    }

    public abstract CacheableInterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject serverData) throws JSONException;

}
