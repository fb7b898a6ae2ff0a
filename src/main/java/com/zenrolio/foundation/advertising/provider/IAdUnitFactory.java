package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Builds the ad unit for one kind of configuration.
 */
public interface IAdUnitFactory<TConfiguration extends AdUnitConfiguration>
{
    IAdUnit create(TConfiguration configuration);
}
