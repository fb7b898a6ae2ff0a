/*
 * Each method builds one kind of registration for the bound service type and hands it to the
 * registrar, which also serves as that registration's lock state.
 */
package com.zenrolio.foundation.container.registration;

/**
 * Binds one service type to a registrar and passes this builder's exclusive flag to every add.
 */
public final class RegistrationBuilder<TService>
{
  private final Class<TService> serviceType;
  private final Registrar registrar;
  private final boolean exclusive;

  public RegistrationBuilder(Class<TService> service, Registrar registrar, boolean exclusive)
  {
    this.serviceType = service;
    this.registrar = registrar;
    this.exclusive = exclusive;
  }

  public final <TConcrete extends TService> void registerType(Class<TConcrete> concreteType)
  {
    // Always a singleton. Building ConstructorInstantiator here picks the constructor at once, so
    // an unusable concrete type throws ResolutionException at registration time.
    TypeRegistration<TService, TConcrete> registration = new TypeRegistration<TService, TConcrete>(serviceType,
        concreteType, registrar, true);
    registrar.add(registration, exclusive);
  }

  public final void registerFactory(Instantiator<TService> factory)
  {
    // The service type doubles as the concrete type and the registration is a singleton, so the
    // supplied instantiator runs on the first resolve and its result is cached.
    TypeRegistration<TService, TService> registration = new TypeRegistration<TService, TService>(serviceType,
        serviceType, registrar, true, factory);
    registrar.add(registration, exclusive);
  }

  public final InstanceRegistration<TService> registerInstance(TService instance)
  {
    InstanceRegistration<TService> registration = new InstanceRegistration<TService>(serviceType, registrar, instance);
    registrar.add(registration, exclusive);
    // Returned so the caller can call initialize before the container locks.
    return registration;
  }

  public final <TRegisteredService> void registerResolveFrom(Class<TRegisteredService> registeredService)
  {
    ResolveFromRegistration<TService, TRegisteredService> registration = new ResolveFromRegistration<TService, TRegisteredService>(serviceType,
        registeredService, registrar);
    registrar.add(registration, exclusive);
  }
}
