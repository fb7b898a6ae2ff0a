/*
 * Adapts the legacy AdMob CustomEventBanner callback to the base banner event. A request first
 * checks for a debug surrogate, then validates the listener, then reads the host from the request
 * keywords. It then starts the shared request flow with a wrapper that forwards results to AdMob's
 * banner listener. When the static surrogate factory is set and the platform is enabled, every
 * request on an instance not marked as a surrogate target is diverted to a freshly made surrogate.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;
import android.view.View;

import delegates.Func;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.cache.BannerAdListener;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.platform.PlatformBase;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

@SuppressWarnings("deprecation")
public abstract class BaseCustomEventBanner extends BaseAdmobEventBanner implements CustomEventBanner
{
    /**
     * Set by DebugSurrogateBanner on its target, so the target's own request runs normally instead
     * of being diverted again.
     */
    public boolean thisInstanceIsTheSurrogate;
    /**
     * Static, so one factory applies to every banner event in the process.
     */
    private static Func<DebugSurrogateBanner> surrogateFactory;
    
    public abstract Class<? extends AdUnitConfiguration> getAdType();

    public static void setDebugSwitcheroo(Func<DebugSurrogateBanner> debugSurrogateFactory)
    {
        surrogateFactory = debugSurrogateFactory;
    }

    /**
     * Constructs a {@link BaseCustomEventBanner} object.
     */
    protected BaseCustomEventBanner(Log log)
    {
        super(log);
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener,
            Activity activity,
            String label,
            String serverParameter,
            AdSize adSize,
            MediationAdRequest mediationAdRequest,
            Object customEventExtra)
    {                                
        // Only instances not already serving as a surrogate target redirect, which stops a
        // surrogate's forwarded call from looping back here.
        if (PlatformBase.getInstance().isEnabled() && !thisInstanceIsTheSurrogate && surrogateFactory != null)
        {                                                                            
            CustomEventBanner debugSurrogate = surrogateFactory.invoke();
            debugSurrogate.requestBannerAd(listener, activity, label, serverParameter, adSize, mediationAdRequest, customEventExtra);
            return;
        }        
               
        // A null listener ends the request silently, since there is no listener to report a
        // failure to.
        if (listener == null)
        {
            log.warn("listener is null!");
            return;
        }
        
        // Without a host in the keywords no request can proceed, so AdMob is told at once that no
        // ad was received.
        if (!initializeRequest(mediationAdRequest, getAdType(), label))
        {
            listener.onFailedToReceiveAd();
            return;
        }

        // adSize and customEventExtra are not used on this path; the size comes from the host's
        // free space and the server JSON.
        requestAdHelper(new BannerAdListenerWrapper(listener), activity, label, serverParameter);
    }
      
    /**
     * Translates the library's banner callbacks one-to-one into AdMob's listener methods.
     */
    private static class BannerAdListenerWrapper implements BannerAdListener
    {
        private CustomEventBannerListener listener;
        
        public BannerAdListenerWrapper(CustomEventBannerListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onAdFailure()
        {
            listener.onFailedToReceiveAd();
        }

        @Override
        public void onReceivedAd(View bannerView)
        {
            listener.onReceivedAd(bannerView);
        }
        
        @Override
        public void onAdClicked()
        {
            listener.onClick();
        }
    }

}
