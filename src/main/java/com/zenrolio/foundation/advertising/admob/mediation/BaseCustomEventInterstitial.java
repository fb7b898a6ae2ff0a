/*
 * Adapts the legacy AdMob CustomEventInterstitial callback to the base interstitial event, with
 * the same debug-surrogate diversion as the banner adapter. Unlike the banner adapter, it keeps
 * the surrogate it diverted to, so later show and destroy calls from AdMob reach that surrogate
 * rather than this instance. Results flow back to AdMob through a wrapper that also keeps the
 * present and dismiss callbacks paired.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import delegates.Func;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.cache.InterstitialAdListener;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.platform.PlatformBase;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public abstract class BaseCustomEventInterstitial extends BaseAdmobEventInterstitial implements CustomEventInterstitial
{
    /**
     * Non-null only while the most recent request was diverted; it decides where showInterstitial
     * and destroy go.
     */
    private CustomEventInterstitial debugSurrogate;
    public boolean thisInstanceIsTheSurrogate;
    private static Func<DebugSurrogateInterstitial> surrogateFactory;
    
    public static void setDebugSwitcheroo(Func<DebugSurrogateInterstitial> debugSurrogateFactory)
    {
        surrogateFactory = debugSurrogateFactory;
    }
    
    public abstract Class<? extends AdUnitConfiguration> getAdType();

    /**
     * Constructs a {@link BaseCustomEventInterstitial} object.
     */
    protected BaseCustomEventInterstitial(Log log)
    {
        super(log);
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener,
            final Activity activity,
            String label,
            String serverParameter,
            MediationAdRequest mediationAdRequest,
            Object customEventExtra)
    {
        // debugSurrogate is replaced on each redirected request and cleared on each request served
        // here, so show and destroy go to whoever took the last request.
        if (PlatformBase.getInstance().isEnabled() && !thisInstanceIsTheSurrogate && surrogateFactory != null)
        {
            debugSurrogate = surrogateFactory.invoke();
            debugSurrogate.requestInterstitialAd(listener, activity, label, serverParameter, mediationAdRequest, customEventExtra);
            return;
        }
        debugSurrogate = null;
        requestInterstitialAdInternal(listener, activity, label, serverParameter, mediationAdRequest);
    }

    /**
     * Applies the same checks as the banner path: a null listener returns silently, and a missing
     * host reports failure at once, before the shared flow starts.
     */
    protected void requestInterstitialAdInternal(CustomEventInterstitialListener listener, final Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest)
    {
        if (listener == null)
        {
            log.warn("listener is null!");
            return;
        }

        if (!initializeRequest(mediationAdRequest, getAdType(), label))
        {
            listener.onFailedToReceiveAd();
            return;
        }
        requestAdHelper(new AdListenerWrapper(listener), activity, label, serverParameter);
    }

    /**
     * Without a surrogate, this shows the request stored by the base class, or logs a warning when
     * there is none.
     */
    @Override
    public void showInterstitial()
    {
        if (debugSurrogate != null)
        {
            debugSurrogate.showInterstitial();
        }
        else
        {
            super.show();
        }        
    }
    
    /**
     * Overrides the base destroy, so when a surrogate took the request, the handler's soft-timeout
     * drop also goes to it.
     */
    @Override
    public void destroy()
    {
        if (debugSurrogate != null)
        {
            debugSurrogate.destroy();
        }
        else
        {
            super.destroy();
        }
    }
    
    /**
     * isShown tracks whether the ad is on screen, so that a failure after presenting still sends a
     * dismiss, keeping AdMob's present and dismiss calls balanced.
     */
    private static class AdListenerWrapper implements InterstitialAdListener
    {
        private CustomEventInterstitialListener listener;
        private boolean isShown;

        public AdListenerWrapper(CustomEventInterstitialListener listener)
        {
            this.listener = listener;
        }

        /**
         * For example, a failure after the ad was shown gives onFailedToReceiveAd followed by
         * onDismissScreen; a failure before showing gives only the first.
         */
        @Override
        public void onAdFailure()
        {
            listener.onFailedToReceiveAd();
            if (isShown)
            {
                onAdDismissed();
            }
        }        
        
        @Override
        public void onReceivedAd()
        {
            listener.onReceivedAd();
        }

        @Override
        public void onAdShown()
        {
            isShown = true;
            listener.onPresentScreen();
        }

        @Override
        public void onAdDismissed()
        {
            // Cleared after notifying, so a later failure does not dismiss a second time.
            listener.onDismissScreen();
            isShown = false;
        }
    }

}
