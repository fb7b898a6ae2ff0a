/*
 * Registers one caller-supplied object that is returned on every resolve of the service type. Its
 * execute disposes that object only if initialize was never called, then lets RegistrationBase
 * handle the factory.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Contract;

public final class InstanceRegistration<TService> extends FactoryRegistration<TService>
{

  private boolean initialized;
  private final TService instance;

  public InstanceRegistration(Class<TService> serviceType, LockState lockState, TService instance)
  {
    super(serviceType, lockState);
    Contract.requireNotNull(instance);
    this.instance = instance;
  }

  private InstanceRegistration(Class<TService> serviceType, LockState lockState,
      InstanceRegistration<TService> registrationToCopy)
  {
    super(serviceType, lockState, registrationToCopy);
    // A copy shares the same instance and carries over the initialized flag as it stands at copy
    // time.
    this.instance = registrationToCopy.instance;
    this.initialized = registrationToCopy.initialized;
  }

  public final void initialize()
  {
    // As with other configuration, this throws RegistrationException once the lock state reports
    // locked.
    checkNotLocked();
    this.initialized = true;
  }

  @Override
  protected final RegistrationBase createCopy(LockState lockState)
  {
    return new InstanceRegistration<TService>(serviceType, lockState, this);
  }

  @Override
  protected final ObjectFactory createFactory()
  {
    return new StaticInstanceFactory<TService>(instance);
  }

  @Override
  protected final void execute()
  {
    if (!initialized)
    {
      disposeIfNeeded(instance);
    }
    super.execute();
  }

  @Override
  public final String toString()
  {
    return Strings.concat("Resolve ", serviceType.getName(), " as singleton instance.");
  }

}
