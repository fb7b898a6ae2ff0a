package com.zenrolio.foundation.container.registration;

public interface Registrar extends LockState
{

  /**
   * Receives a new registration together with the caller's singleton choice.
   */
  public abstract void add(Registration registration, boolean singleton);

}
