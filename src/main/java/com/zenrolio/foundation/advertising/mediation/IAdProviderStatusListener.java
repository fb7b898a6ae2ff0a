package com.zenrolio.foundation.advertising.mediation;

/**
 * Told each status of a mediated provider's request.
 */
public interface IAdProviderStatusListener
{
    void onStatusUpdate(AdStatus status);
}
