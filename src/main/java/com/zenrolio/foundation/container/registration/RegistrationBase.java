/*
 * Holds a registration's shared state: service type, singleton flag and the lock state that guards
 * configuration. getInstance builds the ObjectFactory lazily on first use and routes every call
 * through it, and execute disposes that factory.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.OneTimeAction;

public abstract class RegistrationBase<TService> extends OneTimeAction implements Registration
{
  private volatile ObjectFactory factory;
  private final LockState lockState;
  boolean singleton;
  private final Object lockObject;
  Class<TService> serviceType;

  protected RegistrationBase(Class<TService> serviceType, LockState container)
  {
    this.lockState = container;
    // Registrations are singletons unless a subclass calls setTransient before the lock.
    this.singleton = true;
    this.lockObject = new Object();
    this.serviceType = serviceType;
  }

  protected RegistrationBase(Class<TService> serviceType, LockState container, RegistrationBase<TService> copyTemplate)
  {
    // Only the singleton flag is copied, not the factory, so the copy builds its own factory and,
    // for a singleton, its own instance.
    this(serviceType, container);
    this.singleton = copyTemplate.singleton;
  }

  /** True if this is a singleton registration. */
  public final boolean isSingleton()
  {
    return singleton;
  }

  protected final void setTransient()
  {
    checkNotLocked();
    singleton = false;
  }

  @Override
  public final Class<TService> getServiceType()
  {
    return serviceType;
  }

  @Override
  public final RegistrationBase copyFor(LockState container)
  {
    return createCopy(container);
  }

  protected abstract RegistrationBase createCopy(LockState container);

  @Override
  public final Object getInstance(Resolver resolver)
  {
    // Double-checked locking: the volatile field makes one thread's factory visible to others, and
    // the second check inside the lock ensures racing threads create only one factory.
    if (factory == null)
    {
      synchronized (lockObject)
      {
        if (factory == null)
        {
          factory = createFactory();
        }
      }
    }
    return factory.create(resolver);
  }

  protected abstract ObjectFactory createFactory();

  protected final void checkNotLocked()
  {
    if (lockState.isLocked())
    {
      throw new RegistrationException("Cannot configure registrations after container is locked.");
    }
  }

  @Override
  protected void execute()
  {
    disposeIfNeeded(factory);
    super.execute();
  }
}
