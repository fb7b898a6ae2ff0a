/*
 * Creates a fresh object on every request, like its parent, but records each one so that
 * releaseResources disposes them all at once. Only concrete classes assignable to Disposable are
 * accepted.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.disposable.Disposable;
import com.zenrolio.foundation.util.Strings;

import java.util.LinkedList;
import java.util.List;

public final class TrackingObjectFactory<TService, TConcrete extends TService> extends MultiInstanceFactory<TService, TConcrete>
{
  private final List<Disposable> trackedObjects;
  private final Object lockObject;

  public TrackingObjectFactory(Class<TService> serviceClass, Class<TConcrete> concreteClass,
      Instantiator<TConcrete> instantiator)
  {
    super(serviceClass, concreteClass, instantiator);
    // Checked at construction so objects of the concrete class pass the Disposable cast in create;
    // any other class throws RegistrationException here.
    if (!Disposable.class.isAssignableFrom(concreteClass))
    {
      String message = Strings.concat("Invalid type for Tracking. Type '", concreteClass.getName(),
          "' must be IDisposable.");
      throw new RegistrationException(message);
    }
    this.trackedObjects = new LinkedList<Disposable>();
    this.lockObject = new Object();
  }

  @Override
  public final Object create(Resolver resolver)
  {
    Object instance = super.create(resolver);
    // The list is shared across threads, so adds and the release loop use one lock.
    synchronized (lockObject)
    {
      trackedObjects.add((Disposable) instance);
    }
    return instance;
  }

  @Override
  protected final void releaseResources()
  {
    synchronized (lockObject)
    {
      // Objects are disposed in creation order and the list is then emptied, so a second release
      // disposes nothing twice.
      for (Disposable disposable : trackedObjects)
      {
        disposable.dispose();
      }
      trackedObjects.clear();
    }
    super.releaseResources();
  }

}
