/*
 * Passes ad provider status updates to the platform's lifetime logger. RECEIVED and FAILED updates
 * become timed InterstitialProviderStatus events carrying the provider name, the status type and
 * the status message; other types are not logged.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.logging.LogEvent;
import com.zenrolio.foundation.logging.Logger;

public class LoggingAdStatusListener implements AdStatusListener
{
    private final Logger logger = PlatformBase.getInstance().getLifetime();

    @Override
    public void onStatusUpdate(final String providerName, final AdStatus adStatus)
    {
        final AdStatus.Type type = adStatus.getType();

        if (type == AdStatus.Type.RECEIVED || type == AdStatus.Type.FAILED)
        {
            logger.startTimedEvent(new InterstitialProviderStatusEvent(providerName, adStatus));
        }
    }

    private static class InterstitialProviderStatusEvent extends LogEvent
    {
        InterstitialProviderStatusEvent(final String providerName, final AdStatus adStatus)
        {
            super("InterstitialProviderStatus", providerName + " " + adStatus.getType(), adStatus.getMessage());
        }
    }
}
