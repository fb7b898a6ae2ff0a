/*
 * Keeps one attached ad host in step with a remembered running flag. Pause and resume record the
 * wanted state and push it to the current host. A newly attached host is brought to that state at
 * once, after the previous host is paused. View and destroy calls are forwarded only when a host
 * is attached.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.layout.View2;

/**
 * Synchronizes state of the ads with current page.
 */
public class AdControlSite implements IAdControlSite, IAdHost
{
    private IAdHost adHost;
    private boolean isRunning;

    @Override
    public void setAdHost(IAdHost adHost)
    {
        // The outgoing host is paused so it does not keep running after it is replaced.
        if (this.adHost != null)
        {
            this.adHost.pauseAds();
        }

        this.adHost = adHost;
        synchronizeAdHost();
    }

    @Override
    public void pauseAds()
    {
        isRunning = false;
        synchronizeAdHost();
    }

    @Override
    public void resumeAds()
    {
        isRunning = true;
        synchronizeAdHost();
    }

    @Override
    public void destroyAds()
    {
        if (adHost != null)
        {
            adHost.destroyAds();
        }
    }

    @Override
    public void restoreAdsView()
    {
        if (adHost != null)
        {
            adHost.restoreAdsView();
        }
    }

    @Override
    public void switchAdsView(View2 adView)
    {
        if (adHost != null)
        {
            adHost.switchAdsView(adView);
        }
    }

    private void synchronizeAdHost()
    {
        if (adHost != null)
        {
            if (isRunning)
            {
                adHost.resumeAds();
            }
            else
            {
                adHost.pauseAds();
            }
        }
    }

    public boolean containsSameAdHost(IAdHost adHost)
    {
        // Compares references, so a different but equal host instance gives false, and passing
        // null gives true only when no host is set.
        return adHost == this.adHost;
    }
}
