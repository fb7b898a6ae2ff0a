package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.logging.Logger;

/**
 * Builds an ad unit through the factory its provider registered for the configuration type; the
 * factory gets its dependencies from the resolver. Null when no unit can be built.
 */
public final class AdUnitFactory implements IAdUnitFactory<AdUnitConfiguration>
{
    private final Logger logger;
    private final Resolver resolver;

    public AdUnitFactory(Logger logger, Resolver resolver)
    {
        this.logger = logger;
        this.resolver = resolver;
    }

    @Override
    public IAdUnit create(AdUnitConfiguration configuration)
    {
        Class<? extends IAdUnitFactory> factoryType = AdUnitConfiguration.getFactoryType(configuration.getClass());
        if (factoryType == null)
        {
            logger.logMessage("No ad unit factory registered for " + configuration.getSettingsName());
            return null;
        }
        try
        {
            return resolver.resolve(factoryType).create(configuration);
        }
        catch (RuntimeException e)
        {
            logger.logException("Unable to create ad unit " + configuration.getSettingsName(), e);
            return null;
        }
    }
}
