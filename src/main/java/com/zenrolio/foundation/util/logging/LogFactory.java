/*
 * Builds a Log whose Logger filters by the given level and writes through a new PlatformLogger
 * sink.
 */
package com.zenrolio.foundation.util.logging;

import com.zenrolio.foundation.platform.PlatformLogger;

public final class LogFactory {
	public static Log createLogger(String name, LogLevel logLevel) {

		final Logger logger = new Logger(name, new LevelFilter(name, logLevel), new PlatformLogger());

		return new Log(logger);
	}
}
