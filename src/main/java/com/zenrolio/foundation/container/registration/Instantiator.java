/*
 * Creates one object, using the given resolver for whatever it needs.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;

public interface Instantiator<T>
{
  public T create(Resolver resolver);
}
