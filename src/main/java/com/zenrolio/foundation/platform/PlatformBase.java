package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.logging.DefaultUsageLogger;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.logging.LogSink;

public abstract class PlatformBase implements PlatformServices
{
	/**
	 * Provides a Log sink that forwards platform-specific log calls to the platform instance.
	 */
	public static final LogSink logger = new PlatformLogger();

	private Logger lifetime;

	/**
	 * Null until a subclass assigns it; isInitialized and getInstance only check this field.
	 */
	protected static PlatformBase instance;

	public static PlatformServices getInstance()
	{
		if (!isInitialized())
			throw new UnsupportedOperationException("PlatformSpecific is not initialized.");

		return instance;
	}

	public static boolean isInitialized()
	{
		return (instance != null);
	}

	@Override
	public String getName()
	{
		return "Unknown";
	}

	@Override
	public final Logger getLifetime()
	{
		if (lifetime == null)
			lifetime = new DefaultUsageLogger();

		return lifetime;
	}

	/**
	 * Throws UnsupportedOperationException when no instance is set; later calls of getLifetime
	 * return the new logger.
	 */
	public static void setLifetime(Logger lifetime)
	{
		((PlatformBase) getInstance()).lifetime = lifetime;
	}
}
