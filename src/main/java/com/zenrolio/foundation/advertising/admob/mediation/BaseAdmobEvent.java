/*
 * Bridges an AdMob mediation request to the shared ad-request machinery. initializeRequest pulls
 * an AdHost out of the request's keyword set. requestAdHelper then parses the server parameter as
 * JSON and hands AdHelper.requestAd a handler whose callbacks read timeout, single-fire and
 * version options from that JSON, and which delegates caching and request building to four
 * abstract hooks. initializeRequest must succeed before requestAdHelper, getExecutionContext or
 * getBidCoordinator run, because each of them dereferences the host it stores. The request
 * attached through the handler stays in currentAdRequest until destroy detaches it.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobAdMediator;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.mediation.AdHost;
import com.zenrolio.foundation.android.advertising.mediation.MediatedAdHelperFactory;
import com.zenrolio.foundation.android.advertising.mediation.cache.request.CacheableAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.cache.request.CachedAdRequestListener;
import com.zenrolio.foundation.android.advertising.cache.request.ICachedAdRequest;
import com.zenrolio.foundation.android.advertising.cache.request.IAdRequestHandler;
import com.zenrolio.foundation.android.advertising.mediation.cache.request.SingleFireRegistry;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.google.ads.mediation.MediationAdRequest;

import delegates.Action;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameters tie together the request that can be built, the cached request it becomes,
 * the listener that the cached request reports to, and the bid coordinator the host exposes; each
 * ad format's subclass fixes them.
 */
public abstract class BaseAdmobEvent<TCacheableAdRequest extends CacheableAdRequest<TCachedAdRequestListener, TAdUnitListener>, TCachedAdRequest extends ICachedAdRequest<TCachedAdRequestListener>, TCachedAdRequestListener extends CachedAdRequestListener, TAdUnitListener extends IAdUnitListener, TBidCoordinator>
{
    /**
     * Set only by initializeRequest; it is null before that call, or after a request whose
     * keywords carried no host.
     */
    private AdHost<TBidCoordinator> mediatedAdHelper;
    protected final Log log;
    protected IUserTargetingInformation userTargetingInformation;
    private MediatedAdHelperFactory mediatedAdHelperFactory;

    /**
     * Copied from the host at the start of each requestAdHelper call; while it is null,
     * setCurrentStatus falls back to logging.
     */
    protected IAdProviderStatusListener adProviderStatusListener;
    /**
     * Set by the handler's attachAdRequest and cleared by destroy; the soft-timeout check reads
     * it, and so do subclasses that show the ad.
     */
    protected TCachedAdRequest currentAdRequest;

    public BaseAdmobEvent(Log log)
    {
        this.log = log;
    }

    /**
     * Callers must have had initializeRequest return true first, since the status-listener and
     * targeting lookups dereference the host. Parse failures, and any
     * UnsupportedOperationException raised while building or issuing the request, reach adListener
     * as an ad failure instead of propagating.
     */
    protected void requestAdHelper(final TCachedAdRequestListener adListener, final Activity activity, final String label, final String serverParameter)
    {
        try
        {
            // Parsed once, and every handler callback below reads its options from this object.
            // Null (parsed as empty) or malformed input throws JSONException, which the outer catch
            // handles.
            final JSONObject serverData = new JSONObject(serverParameter == null ? "" : serverParameter);

            adProviderStatusListener = mediatedAdHelper.getAdProviderStatusListener();
            userTargetingInformation = mediatedAdHelper.getUserTargetingInformation();

            IAdRequestHandler<TCacheableAdRequest, TCachedAdRequest> requestHandler =
                    new IAdRequestHandler<TCacheableAdRequest, TCachedAdRequest>()
            {
                @Override
                public void onAdapterConfigurationError()
                {
                    log.error("Adapter not configured properly for " + label);
                    adListener.onAdFailure();
                }

                @Override
                public String getLabel()
                {
                    return label;
                }

                // The raw, unparsed server parameter string is the cache key, so two events with
                // the same label and identical parameter text share a key.
                private String getRequestKey()
                {
                    return serverParameter;
                }

                // Falls back to 45 seconds when hard_timeout is missing or not convertible; in
                // this code it is passed only to findCachedAdRequest.
                private int getHardTimeoutSeconds()
                {
                    return serverData.optInt("hard_timeout", 45);
                }

                @Override
                public int getSoftTimeoutSeconds()
                {
                    // Falls back to 5 seconds when soft_timeout is missing or not convertible to
                    // an int.
                    return serverData.optInt("soft_timeout", 5);
                }

                @Override
                public TCacheableAdRequest createCacheableAdRequest()
                {
                    // With singleFire true, the first load for a label, as tracked by
                    // SingleFireRegistry for this activity, records the label and proceeds. Every
                    // later load for that label reports a failed status and returns the format's
                    // empty request, so a second request for label X gets no fill.
                    if (serverData.optBoolean("singleFire", false))
                    {
                        if (SingleFireRegistry.hasKey(activity, label))
                        {
                            setCurrentStatus(AdStatus.failed("No fill (single fire)."));
                            return noAdAvailable();
                        }
                        else
                        {
                            log.info("Performing single fire ad load for " + label);
                            // The key is recorded before the format request is built, so a parse
                            // failure below still uses up the single load.
                            SingleFireRegistry.addKey(activity, label);
                        }
                    }

                    TCacheableAdRequest cacheableAdRequest;

                    try
                    {
                        cacheableAdRequest = createAdRequestFormat(mediatedAdHelper, activity, serverData);
                    }
                    catch (JSONException ex)
                    {
                        log.error(new StringBuilder("CreateAdRequest: Failed to parse server data for admob mediation - ")
                                .append(label)
                                .append(". (")
                                .append(serverParameter == null ? "NULL" : serverParameter)
                                .append(")... ")
                                .append(Strings.describe(ex))
                                .toString(), ex);

                        // A JSONException from the format hook becomes the empty request here
                        // rather than escaping to the outer catch.
                        cacheableAdRequest = noAdAvailable();
                    }

                    return cacheableAdRequest;
                }

                @Override
                public void attachAdRequest(TCachedAdRequest cachedAdRequest)
                {
                    // Stored before attaching, so that a soft timeout or a destroy arriving
                    // afterwards finds and detaches this request.
                    currentAdRequest = cachedAdRequest;
                    cachedAdRequest.attach(adListener, adProviderStatusListener);
                    mediatedAdHelper.registerAdRequest(cachedAdRequest);
                }

                @Override
                public void handleSoftTimeout()
                {
                    // If the request hasn't completed yet, drop it
                    if (currentAdRequest != null && !currentAdRequest.isCompleted())
                    {
                        // Calls the outer instance's destroy, so a subclass override, such as the
                        // interstitial one that forwards to a debug surrogate, takes effect here
                        // too.
                        destroy();
                    }
                }

                @Override
                public void setCurrentStatus(AdStatus status)
                {
                    BaseAdmobEvent.this.setCurrentStatus(status);
                }

                @Override
                public void onNoFill()
                {
                    adListener.onAdFailure();
                }

                @Override
                public TCachedAdRequest findPreviousCompletedRequest()
                {
                    // Unchecked cast: the host returns an untyped request, which is assumed to
                    // match this event's format.
                    return (TCachedAdRequest) mediatedAdHelper.findCompletedRequest();
                }

                @Override
                public TCachedAdRequest findCachedAdRequest()
                {
                    return BaseAdmobEvent.this.findCachedAdRequest(activity, label, getRequestKey(), getHardTimeoutSeconds());
                }

                @Override
                public TCachedAdRequest cacheAdRequest(TCacheableAdRequest cacheableAdRequest)
                {
                    return BaseAdmobEvent.this.cacheAdRequest(activity, label, getRequestKey(), cacheableAdRequest);
                }

                @Override
                public void invokeDelayed(Action action, int delayMs)
                {
                    // Delayed actions run on the UI thread through the host's execution context,
                    // so this path also needs a host.
                    getExecutionContext().scheduleOnUiThread(action, delayMs);
                }

                @Override
                public String getMinVersion()
                {
                    return serverData.optString("min_version");
                }
            };

            AdHelper.requestAd(log, requestHandler);
        }
        catch (JSONException ex)
        {
            // The raw parameter is echoed in the log, printed as NULL when absent, so the
            // malformed text can be inspected.
            log.error(new StringBuilder("RequestBannerHelper: Failed to parse server data for admob mediation - ")
                    .append(label)
                    .append(". (")
                    .append(serverParameter == null ? "NULL" : serverParameter)
                    .append(")... ")
                    .append(Strings.describe(ex))
                    .toString(), ex);
            adListener.onAdFailure();
        }
        catch (UnsupportedOperationException ex)
        {
            // Any UnsupportedOperationException from the handler setup or from AdHelper.requestAd
            // is logged and reported as a plain ad failure.
            log.error("Failed to create ad - " + label + ".", ex);
            adListener.onAdFailure();
        }
    }

    /**
     * Returns false and leaves the host null when the keyword set does not carry one for this
     * media type and label; the factory is stored either way.
     */
    protected boolean initializeRequest(MediationAdRequest mediationAdRequest, Class<? extends AdUnitConfiguration> mediaType, String label)
    {
        Set<String> contentUrls = mediationAdRequest.getKeywords();

        // Pick up the mediated ad helper from the request's keyword set.
        mediatedAdHelperFactory = AdMobAdMediator.getMediatedAdHelperFactory(contentUrls);
        mediatedAdHelper = AdMobAdMediator.getMediatedAdHelper(contentUrls, mediaType, label);

        if (mediatedAdHelper == null)
        {
            log.warn("Did not receive expected keywords for IMediatedAdHelper in admob mediated ad request for '" + label + "'!");
            return false;
        }

        return true;
    }

    protected MediatedAdHelperFactory getMediatedAdHelperFactory()
    {
        return mediatedAdHelperFactory;
    }

    /**
     * Routes the status to the host's listener once requestAdHelper has copied it; before that, or
     * when the host had no listener, the status is only logged as an error.
     */
    protected void setCurrentStatus(AdStatus status)
    {
        if (adProviderStatusListener != null)
        {
            adProviderStatusListener.onStatusUpdate(status);
        }
        else
        {
            log.error(status);
        }
    }

    protected abstract TCachedAdRequest cacheAdRequest(Activity activity, String label, String key, TCacheableAdRequest cacheableAdRequest);
    
    protected abstract TCachedAdRequest findCachedAdRequest(Activity activity, String label, String key, int hardTimeoutSeconds);
    
    protected abstract TCacheableAdRequest createAdRequestFormat(AdHost adHost, Activity activity, JSONObject serverData) throws JSONException;
    
    protected abstract TCacheableAdRequest noAdAvailable();

    /**
     * Detaches and forgets the current request, so a second call, or a soft timeout after destroy,
     * does nothing.
     */
    public void destroy()
    {
        if (currentAdRequest != null)
        {
            currentAdRequest.detach();
            currentAdRequest = null;
        }
    }

    public IUserTargetingInformation getUserTargetingInformation()
    {
        return userTargetingInformation;
    }

    /**
     * Requires a successful initializeRequest; otherwise the host is null.
     */
    protected IAdExecutionContext getExecutionContext()
    {
        return mediatedAdHelper.getExecutionContext();
    }

    protected TBidCoordinator getBidCoordinator()
    {
        return mediatedAdHelper.getBidCoordinator();
    }
}
