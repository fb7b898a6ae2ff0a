package com.zenrolio.foundation.container.registration;

/**
 * Registrations check this through checkNotLocked before changing any settings.
 */
public interface LockState
{
  /** true if no more registrations are allowed. */
  public boolean isLocked();
}
