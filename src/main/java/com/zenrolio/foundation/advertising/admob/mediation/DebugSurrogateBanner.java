/*
 * Stands in for a banner event during debugging. It binds a target event to a fixed label and
 * server parameter, and replays each request with those values instead of the ones AdMob supplies.
 * Destroy goes straight to the target.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

@SuppressWarnings("deprecation")
public class DebugSurrogateBanner implements CustomEventBanner
{
    private final BaseCustomEventBanner target;

    private final String label;
    private final String serverParameter;

    public DebugSurrogateBanner(BaseCustomEventBanner target, String label, String serverParameter)
    {
        this.target = target;
        this.label = label;
        this.serverParameter = serverParameter;
        // Marks the target, so its requestBannerAd runs the real flow instead of diverting to
        // another surrogate.
        target.thisInstanceIsTheSurrogate = true;
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String unusedLabel, String unusedServerParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra)
    {
        // The stored label and parameter replace AdMob's, so the target loads with the values
        // fixed when the surrogate was made.
        target.requestBannerAd(listener, activity, label, serverParameter, adSize, mediationAdRequest, customEventExtra);
    }

    @Override
    public void destroy()
    {
        target.destroy();
    }
}
