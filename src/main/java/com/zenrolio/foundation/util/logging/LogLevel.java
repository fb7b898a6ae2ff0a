package com.zenrolio.foundation.util.logging;

// ordered log levels; a logger enables every level at or above its base level
public enum LogLevel {
	Debug(0), Info(1), Warn(2), Error(3), Fatal(4);

	/**
	 * LevelFilter compares these numbers, so they must stay ascending in severity order.
	 */
	final int level;

	LogLevel(int level) {
		this.level = level;
	}
}
