package com.zenrolio.foundation.util.logging;

/**
 * Tells a Logger, once at creation, which levels are enabled.
 */
public interface LogFilter {
	boolean isDebugEnabled();

	boolean isInfoEnabled();

	boolean isWarnEnabled();

	boolean isErrorEnabled();

	boolean isFatalEnabled();
}
