/*
 * Resolves the service by asking the resolver for another registered type and returning that
 * object.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.App;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class ResolveFromFactory<TService, TResolveFromService> extends ObjectFactory
{
  private final static Log LOG = LogFactory.createLogger("ResolveFromObjectFactory", App.logLevel);

  private final Class<TService> serviceType;
  private final Class<TResolveFromService> resolveFromType;

  public ResolveFromFactory(Class<TService> serviceType, Class<TResolveFromService> resolveFromType)
  {
    this.serviceType = serviceType;
    this.resolveFromType = resolveFromType;
  }

  @Override
  public final Object create(Resolver resolver)
  {
    LOG.debug("Returning cast instance of %s", serviceType.getName());
    // Lifetime is whatever the other type's registration provides. This factory holds nothing, so
    // it has nothing to release, and Resolver.resolve casts the result to the other type, not to
    // the service type.
    return resolver.resolve(resolveFromType);
  }

}
