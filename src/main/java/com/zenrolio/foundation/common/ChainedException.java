package com.zenrolio.foundation.common;

/**
 * Represents an exception with an inner exception.
 */
@SuppressWarnings("serial")
public final class ChainedException extends Exception
{
	// CONSTRUCTION

	/**
	 * Ctor
	 * 
	 * @param message
	 *            A message providing application context for the exception
	 * @param cause
	 *            The wrapped exception
	 */
	public ChainedException(String message, Throwable cause)
	{
		// Appends the cause's text to the message, so a null cause throws NullPointerException
		// here.
		super(message + ". " + cause.toString(), cause);
	}

	/**
	 * Ctor
	 * 
	 * @param message
	 *            A message providing application context for the exception
	 */
	public ChainedException(String message)
	{
		super(message);
	}

}
