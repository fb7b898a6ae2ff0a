/*
 * Turns a base LogLevel into five on/off flags that Logger copies once when it is constructed. A
 * level is on when its rank is at or above the base rank. For example, a base of Warn (2) enables
 * Warn, Error and Fatal and disables Debug and Info.
 */
package com.zenrolio.foundation.util.logging;

public final class LevelFilter implements LogFilter {
	private final String name;
	private boolean debugOn, infoOn, warnOn, errorOn, fatalOn;

	public LevelFilter(String name, LogLevel baseLevel) {
		this.name = name;
		debugOn = baseLevel.level <= LogLevel.Debug.level;
		infoOn = baseLevel.level <= LogLevel.Info.level;
		warnOn = baseLevel.level <= LogLevel.Warn.level;
		errorOn = baseLevel.level <= LogLevel.Error.level;
		fatalOn = baseLevel.level <= LogLevel.Fatal.level;
	}

	@Override
	public final boolean isDebugEnabled() {
		return debugOn;
	}

	@Override
	public final boolean isInfoEnabled() {
		return infoOn;
	}

	@Override
	public final boolean isWarnEnabled() {
		return warnOn;
	}

	@Override
	public final boolean isErrorEnabled() {
		return errorOn;
	}

	@Override
	public final boolean isFatalEnabled() {
		return fatalOn;
	}
}
