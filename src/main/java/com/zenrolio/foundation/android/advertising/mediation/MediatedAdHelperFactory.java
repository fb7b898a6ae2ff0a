package com.zenrolio.foundation.android.advertising.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Makes the host a mediated ad of the given type and label runs in.
 */
public interface MediatedAdHelperFactory
{
    AdHost create(Class<? extends AdUnitConfiguration> adType, String label);
}
