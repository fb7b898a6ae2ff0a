/*
 * Contract a container uses to read a registration's service type and lifetime, fetch its object,
 * and copy it for another lock state.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;

public interface Registration
{

  public abstract RegistrationBase copyFor(LockState lockState);

  public abstract Class<?> getServiceType();

  public abstract boolean isSingleton();

  public abstract Object getInstance(Resolver resolver);

}
