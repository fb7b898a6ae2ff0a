/*
 * Unchecked error for registrations changed after locking or given an unsuitable type.
 */
package com.zenrolio.foundation.container.registration;

public final class RegistrationException extends RuntimeException
{
  public RegistrationException(String message)
  {
    super(message);
  }

  public RegistrationException(String message, Throwable e)
  {
    super(message, e);
  }
}
