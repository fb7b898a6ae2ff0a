package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.container.registration.Instantiator;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.logging.DefaultUsageLogger;
import com.zenrolio.foundation.logging.UsageLogger;
import com.zenrolio.foundation.service.DefaultService;
import com.zenrolio.foundation.service.Service;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.time.SystemClock2;
import com.zenrolio.foundation.util.logging.LogSink;

public abstract class PlatformBase implements PlatformServices
{
	/**
	 * Provides a Log sink that forwards platform-specific log calls to the platform instance.
	 */
	public static final LogSink logger = new PlatformLogger();

	/**
	 * The clock to register; the system clock is used when this is null.
	 */
	Clock context;

	private UsageLogger lifetime;

	/**
	 * Null until a subclass assigns it; isInitialized and getInstance only check this field.
	 */
	protected static PlatformBase instance;

	/**
	 * Registers the platform services in the given container.
	 */
	public static void registerServices(ManagedContainer container)
	{
		if (instance == null)
			throw new UnsupportedOperationException("PlatformSpecific is not initialized.");

		container.forType(UsageLogger.class).registerFactory(new Instantiator()
		{
			@Override
			public final Object create(Resolver resolver)
			{
				// Reads the static instance at each resolve, so it returns whatever lifetime
				// logger is current then, including one set by setLifetime.
				return instance.getLifetime();
			}
		});
		instance.registerDependencies(container);
	}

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

	public void registerDependencies(ManagedContainer container)
	{
		container.forType(PlatformServices.class).registerInstance(this);

		final class ClockFactory implements Instantiator
		{
			@Override
			public final Object create(Resolver resolver)
			{
				// Evaluated on every resolve; a null context falls back to the system clock.
				return (context == null) ? SystemClock2.instance : context;
			}
		};

		container.forType(Clock.class).registerFactory(new ClockFactory());
		container.forType(Service.class).registerType(DefaultService.class);
	}

	@Override
	public String getName()
	{
		return "Unknown";
	}

	@Override
	public final UsageLogger getLifetime()
	{
		if (lifetime == null)
			lifetime = new DefaultUsageLogger();

		return lifetime;
	}

	/**
	 * Throws UnsupportedOperationException when no instance is set; later resolves of UsageLogger
	 * return the new logger.
	 */
	public static void setLifetime(UsageLogger lifetime)
	{
		((PlatformBase) getInstance()).lifetime = lifetime;
	}
}
