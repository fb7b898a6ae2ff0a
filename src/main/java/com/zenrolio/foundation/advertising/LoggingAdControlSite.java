/*
 * Wraps each pause, resume and destroy of the ad control site with before and after values written
 * to the platform lifetime logger under the adSystemState key. The last logged value therefore
 * shows whether a transition finished.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.platform.PlatformBase;

/**
 * An adsControlSite that logs it's state to the platform logger.
 */
public class LoggingAdControlSite extends AdControlSite
{
    public LoggingAdControlSite()
    {
        // Logged during construction, before any host is attached.
        setAdSystemState("initializing");
    }

    @Override
    public void pauseAds()
    {
        setAdSystemState("pausing");
        super.pauseAds();
        setAdSystemState("paused");
    }

    @Override
    public void resumeAds()
    {
        setAdSystemState("resuming");
        super.resumeAds();
        setAdSystemState("resumed");
    }

    @Override
    public void destroyAds()
    {
        setAdSystemState("destroying");
        super.destroyAds();
        setAdSystemState("destroyed");
    }

    private static void setAdSystemState(final String adSystemState)
    {
        PlatformBase.getInstance().getLifetime().logValue("adSystemState", adSystemState);
    }
}
