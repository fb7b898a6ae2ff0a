/*
 * Registers a concrete class for a service type. It picks a caching, tracking or plain per-call
 * factory from the singleton flag and the service type, and each of them calls the same
 * Instantiator. It also serves as an Instantiator itself by delegating to its own.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.disposable.Disposable;
import com.zenrolio.foundation.util.Strings;

public final class TypeRegistration<TService, TConcrete extends TService> extends FactoryRegistration<TService> implements
    Instantiator<TService>
{
  private final Instantiator<TConcrete> instantiator;
  private final Class<TConcrete> concreteType;

  public TypeRegistration(Class<TService> type, Class<TConcrete> concreteType, LockState lockState, boolean singleton)
  {
    this(type, concreteType, lockState, singleton, new ConstructorInstantiator<TConcrete>(concreteType));
  }

  public TypeRegistration(Class<TService> type, Class<TConcrete> concreteType, LockState lockState, boolean singleton,
      Instantiator<TConcrete> instantiator)
  {
    super(type, lockState);
    // setTransient checks the lock, so creating a transient registration once the lock state
    // reports locked throws RegistrationException.
    if (!singleton)
    {
      setTransient();
    }
    this.instantiator = instantiator;
    this.concreteType = concreteType;
  }

  private TypeRegistration(Class<TService> type, Class<TConcrete> concreteType, LockState lockState,
      TypeRegistration<TService, TConcrete> registrationToCopy)
  {
    super(type, lockState, registrationToCopy);
    // The copy reuses the same instantiator object, so a ConstructorInstantiator's chosen
    // constructor is not searched for again.
    this.instantiator = registrationToCopy.instantiator;
    this.concreteType = concreteType;
  }

  @Override
  protected final RegistrationBase createCopy(LockState lockState)
  {
    return new TypeRegistration<TService, TConcrete>(serviceType, concreteType, lockState, this);
  }

  @Override
  protected final ObjectFactory createFactory()
  {
    // For example, a transient registration whose service type extends Disposable gets
    // TrackingObjectFactory, a transient one of any other type gets MultiInstanceFactory, and any
    // singleton gets SingletonObjectFactory whatever its type.
    return singleton ? new SingletonObjectFactory<TService, TConcrete>(serviceType, concreteType, instantiator)
        : Disposable.class.isAssignableFrom(serviceType) ? new TrackingObjectFactory<TService, TConcrete>(serviceType,
            concreteType, instantiator) : new MultiInstanceFactory<TService, TConcrete>(serviceType, concreteType,
                instantiator);
  }

  @Override
  public final String toString()
  {
    return Strings.concat("Resolve ", serviceType.getName(), " as ", singleton ? "singleton" : "multiple instances",
        " of ", concreteType.getName(), ".");
  }

  @Override
  public final TService create(Resolver resolver)
  {
    return instantiator.create(resolver);
  }
}
