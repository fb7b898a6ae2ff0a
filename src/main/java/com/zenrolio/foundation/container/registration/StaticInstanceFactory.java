/*
 * Always returns the single object given at construction. It holds no other state and releases
 * nothing; InstanceRegistration disposes that object itself.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.App;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.logging.Contract;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

final class StaticInstanceFactory<TService> extends ObjectFactory
{

  private static final Log LOG = LogFactory.createLogger("StaticInstanceObjectFactory", App.logLevel);

  private final TService instance;

  public StaticInstanceFactory(TService instance)
  {
    // Null is rejected here via Contract.requireNotNull, so create never returns null.
    Contract.requireNotNull(instance);
    this.instance = instance;
  }

  @Override
  public final Object create(Resolver resolver)
  {
    LOG.debug("Returning static instance of %s", this.instance.getClass().getName());
    return instance;
  }

}
