/*
 * Produces a new object on every create by delegating to its instantiator, with no caching.
 * TypeRegistration uses it for transient registrations of services that are not Disposable, and
 * TrackingObjectFactory extends it.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.App;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class MultiInstanceFactory<TService, TConcrete extends TService> extends ObjectFactory
{
  private static final Log LOG = LogFactory.createLogger("MultitonObjectFactory", App.logLevel);

  private final Instantiator<TConcrete> instantiator;
  private Class<TService> serviceClass;
  Class<TConcrete> concreteClass;

  public MultiInstanceFactory(Class<TService> serviceClass, Class<TConcrete> concreteClass,
      Instantiator<TConcrete> instantiator)
  {
    this.instantiator = instantiator;
    this.serviceClass = serviceClass;
    this.concreteClass = concreteClass;
  }

  @Override
  public Object create(Resolver resolver)
  {
    LOG.debug("Creating instance of %s", serviceClass.getName());
    // Nothing is kept, so objects created here are not released by releaseResources.
    return instantiator.create(resolver);
  }

}
