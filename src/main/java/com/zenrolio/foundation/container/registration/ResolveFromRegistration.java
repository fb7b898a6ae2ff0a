/*
 * Makes one service type an alias of another: its factory forwards each resolve to the other type,
 * so the lifetime of what it returns follows that type's registration.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.util.Strings;

public final class ResolveFromRegistration<TService, TResolveFromService> extends FactoryRegistration<TService>
{
  private final Class<TResolveFromService> resolveFromType;

  public ResolveFromRegistration(Class<TService> serviceType, Class<TResolveFromService> resolveFromType,
      LockState container)
  {
    super(serviceType, container);
    this.resolveFromType = resolveFromType;
  }

  private ResolveFromRegistration(Class<TService> serviceType, Class<TResolveFromService> resolveFromType,
      LockState container, ResolveFromRegistration<TService, TResolveFromService> template)
  {
    super(serviceType, container, template);
    // The target type is passed through unchanged, so a copy forwards to the same type under its
    // new lock state.
    this.resolveFromType = resolveFromType;
  }

  @Override
  protected final RegistrationBase createCopy(LockState container)
  {
    return new ResolveFromRegistration<TService, TResolveFromService>(serviceType, resolveFromType, container, this);
  }

  @Override
  protected final ObjectFactory createFactory()
  {
    // The forwarding factory holds no state; RegistrationBase keeps the first one created.
    return new ResolveFromFactory<TService, TResolveFromService>(serviceType, resolveFromType);
  }

  @Override
  public final String toString()
  {
    return Strings.concat("Resolve ", serviceType.getName(), " from ", resolveFromType.getName(), ".");
  }
}
