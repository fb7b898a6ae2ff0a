/*
 * Unchecked error raised when an object cannot be built, optionally wrapping the underlying cause.
 */
package com.zenrolio.foundation.container.registration;

public final class ResolutionException extends RuntimeException
{
  public ResolutionException(String message)
  {
    super(message);
  }

  public ResolutionException(String message, Throwable inner)
  {
    super(message, inner);
  }
}
