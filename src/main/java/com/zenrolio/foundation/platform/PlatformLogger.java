package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.util.logging.LogSink;

/**
 * Log sink that forwards log calls to the platform instance once it is initialized.
 */
public final class PlatformLogger implements LogSink
{
	@Override
	public final void log(String name, String context, String level, String message, Object... args)
	{
		// Calls made before a platform instance exists are dropped instead of throwing from
		// getInstance.
		if (PlatformBase.isInitialized())
			PlatformBase.getInstance().log(name, context, level, message, args);
	}
}
