package com.zenrolio.foundation.container.registration;

public interface Registrar extends LockState
{

  /**
   * Receives a new registration and whether it is exclusive.
   */
  public abstract void add(Registration registration, boolean exclusive);

}
