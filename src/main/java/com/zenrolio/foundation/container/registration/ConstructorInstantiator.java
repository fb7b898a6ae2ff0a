/*
 * Creates instances of one class through a reflectively chosen constructor, fetching each
 * constructor argument from the resolver.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;

import java.lang.reflect.Constructor;

public final class ConstructorInstantiator<T> implements Instantiator<T>
{
  private final Class<T> type;
  private final Constructor<?> constructor;
  private final Class<?>[] parameterTypes;

  public ConstructorInstantiator(Class<T> type)
  {
    this.type = type;
    // The constructor is chosen here, once, so an unsuitable type fails with ResolutionException
    // when this object is built rather than on the first create.
    this.constructor = ConstructorInvoker.findConstructor(this.type);
    this.parameterTypes = constructor.getParameterTypes();
  }

  @Override
  public final T create(Resolver resolver)
  {
    return type.cast(ConstructorInvoker.invokeConstructor(constructor, parameterTypes, resolver));
  }
}
