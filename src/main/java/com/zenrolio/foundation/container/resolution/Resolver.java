/*
 * Looks up services by type. resolve narrows resolveObject's result with Class.cast, so an object
 * of the wrong type raises ClassCastException.
 */
package com.zenrolio.foundation.container.resolution;

import com.zenrolio.foundation.container.ManagedContainer;

public abstract class Resolver
{
  public final <TService> TService resolve(Class<TService> type)
  {
    return type.cast(resolveObject(type));
  }

  public abstract Object resolveObject(Class<?> type);

  public abstract Object createInstance(Class<?> type);

  public abstract ManagedContainer createChild(String name);
}
