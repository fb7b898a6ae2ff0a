/*
 * Bridges Rubicon view callbacks to the shared banner listener base, reporting a received or
 * display-failure outcome at most once per ad request. The constructor registers the adapter on
 * the wrapper's view. onAdRequested clears the flag that onAdReceived, didDisplayAd and
 * didFailedToDisplayAd check.
 */
package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.rfm.sdk.RFMAdView;
import com.rfm.sdk.RFMAdViewListener;

public class RubiconAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements RFMAdViewListener
{
    /**
     * Set by the first received or display-failure signal and cleared on each new request; for
     * example, onAdReceived followed by didDisplayAd reports a single receipt.
     */
    private boolean adReceivedSignaled;


    public RubiconAdListenerAdapter(RubiconAdWrapper adWrapper)
    {
        adWrapper.setViewListener(this);
    }

    @Override
    public void onAdRequested(RFMAdView adView, String networkId, boolean userInteraction)
    {
        adReceivedSignaled = false;
    }

    @Override
    public void onAdReceived(RFMAdView adView)
    {
        signalAdReceived();
    }

    @Override
    public void onAdFailed(RFMAdView adView)
    {
        onFailedToReceiveAd("No ad received.");
    }

    @Override
    public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent adViewEvent)
    {
        // Only the full-screen-will-display event is acted on, and it is counted as a click.
        if (adViewEvent == RFMAdViewEvent.FULL_SCREEN_AD_WILL_DISPLAY)
            onAdClicked();
    }

    @Override
    public void onAdResized(RFMAdView adView, int width, int height)
    {
    }

    @Override
    public void didDisplayAd(RFMAdView adView)
    {
        signalAdReceived();
    }
    
    @Override
    public void didFailedToDisplayAd(RFMAdView adView, String reason)
    {
        if (!adReceivedSignaled)
        {
            adReceivedSignaled = true;
            onFailedToReceiveAd("Failed to display ad. " + reason);
        }
    }

    private void signalAdReceived()
    {
        if (!adReceivedSignaled)
        {
            adReceivedSignaled = true;
            onReceivedAd();
        }
    }
}
