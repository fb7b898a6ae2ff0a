package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

/**
 * Told the status of each mediated provider an ad unit tries, by the provider's name.
 */
public interface AdStatusListener {

    void onStatusUpdate(String providerName, AdStatus status);
}
