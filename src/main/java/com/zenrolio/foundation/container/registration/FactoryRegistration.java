/*
 * Abstract registration base whose two constructors pass service type, lock state and an optional
 * copy template straight to RegistrationBase.
 */
package com.zenrolio.foundation.container.registration;

public abstract class FactoryRegistration<TService> extends RegistrationBase<TService>
{
  protected FactoryRegistration(Class<TService> type, LockState container)
  {
    super(type, container);
  }

  protected FactoryRegistration(Class<TService> type, LockState container, FactoryRegistration<TService> template)
  {
    super(type, container, template);
  }

}
