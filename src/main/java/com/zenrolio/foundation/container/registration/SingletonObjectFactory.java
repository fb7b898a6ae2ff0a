/*
 * Creates one object on first request and returns that same object afterwards, until
 * releaseResources disposes it and clears the field so the next create builds a fresh one.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.App;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

final class SingletonObjectFactory<TService, TConcrete extends TService> extends ObjectFactory
{
  private final static Log LOG = LogFactory.createLogger("SingletonObjectFactory", App.logLevel);

  private volatile TConcrete instance;
  private final Instantiator<TConcrete> instantiator;
  private final Object lockObject;
  private final Class<TService> serviceType;
  private final Class<TConcrete> concreteType;

  public SingletonObjectFactory(Class<TService> serviceType, Class<TConcrete> concreteType,
      Instantiator<TConcrete> instantiator)
  {
    this.instantiator = instantiator;
    this.lockObject = new Object();
    this.serviceType = serviceType;
    this.concreteType = concreteType;
  }

  @Override
  public final Object create(Resolver resolver)
  {
    // Reading the volatile field once into a local lets the fast path skip the lock and avoids a
    // second read racing with releaseResources.
    TConcrete result = instance;
    if (result == null)
    {
      synchronized (lockObject)
      {
        // Rechecked under the lock so two threads arriving together create only one object; the
        // later thread takes the first one's instance.
        if (instance == null)
        {
          LOG.debug("Creating singleton instance of %s", serviceType.getName());
          instance = instantiator.create(resolver);
        }
        result = instance;
      }
    }
    LOG.debug("Returning singleton instance of %s", serviceType.getName());
    return result;
  }

  @Override
  protected final void releaseResources()
  {
    // Uses the same lock as create, so disposal cannot interleave with creation.
    synchronized (lockObject)
    {
      disposeIfNeeded(instance);
      instance = null;
    }
    super.releaseResources();
  }

}
