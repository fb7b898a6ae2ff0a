package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.logging.Logger;

/**
 * Provides access to shared service implementations with platform-specific
 * implementations.
 */
public interface PlatformServices
{
	/**
	 * Logs a message.
	 * 
	 * @param name
	 *            An arbitrary string used for labeling logged event segments.
	 * @param context
	 * @param level
	 * @param message
	 *            A formatted string.
	 * @param args
	 *            Arguments for string interpolation in the message.
	 * 
	 */
	public void log(String name, String context, String level, String message, Object... args);

	/**
	 * Indicates whether the Platform class is enabled.
	 * 
	 * @return True if enabled, false otherwise.
	 */
	public boolean isEnabled();

	/**
	 * Indicates whether the Platform class is supported.
	 * 
	 * @return True if supported, false otherwise.
	 */
	public boolean isSupported();

	/**
	 * Gets the name of the Platform class.
	 * 
	 * @return The name of the Platform class.
	 */
	public String getName();

	/**
	 * Gets the lifetime usage logger.
	 * 
	 * @return A Logger object.
	 */
	public Logger getLifetime();
}
