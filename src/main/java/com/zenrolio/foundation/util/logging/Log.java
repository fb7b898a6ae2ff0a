/*
 * Level-checked front end over Logger. Each method tests the logger's enabled flag before
 * formatting or writing, so a disabled level costs only a field read. Debug, info and warn output
 * goes only to the logger's sink. Error output also goes to the platform error reporter, either
 * with the given cause or with a Throwable carrying a stack captured from the current thread.
 */
package com.zenrolio.foundation.util.logging;

import com.zenrolio.foundation.util.Strings;

public final class Log {
	public final Logger logger;

	public Log(Logger logger) {
		this.logger = logger;
	}

	// debugEnabled

	public final void debug(Object message) {
		if (logger.debugEnabled)
			logger.write("DEBUG", message);
	}

	public final void debug(String format, Object... args) {
		if (logger.debugEnabled)
			logger.writeFormatted("DEBUG", format, args);
	}

	/**
	 * The fixed-arity overloads let callers skip building a varargs array on each call, even when
	 * the level is off.
	 */
	public final void debug(String format, Object arg) {
		if (logger.debugEnabled)
			logger.writeFormatted("DEBUG", format, arg);
	}

	public final void debug(String format, Object arg1, Object arg2) {
		if (logger.debugEnabled)
			logger.writeFormatted("DEBUG", format, arg1, arg2);
	}

	// infoEnabled

	public final void info(Object message) {
		if (logger.infoEnabled)
			logger.write("INFO", message);
	}

	public final void info(String format, Object... args) {
		if (logger.infoEnabled)
			logger.writeFormatted("INFO", format, args);
	}

	public final void info(String format, Object arg) {
		if (logger.infoEnabled)
			logger.writeFormatted("INFO", format, arg);
	}

	public final void info(String format, Object arg1, Object arg2) {
		if (logger.infoEnabled)
			logger.writeFormatted("INFO", format, arg1, arg2);
	}

	public final void info(String format, Object arg1, Object arg2, Object arg3) {
		if (logger.infoEnabled)
			logger.writeFormatted("INFO", format, arg1, arg2, arg3);
	}

	// warnEnabled

	public final void warn(Object message) {
		if (logger.warnEnabled)
			logger.write("WARN", message);
	}

	/**
	 * Writes the message, then " -- ", then the full stack trace of the cause as one sink entry.
	 */
	public final void warn(final Object message, Exception exceptionCause) {
		if (logger.warnEnabled)
			logger.writeWithCause("WARN", message, exceptionCause);
	}

	public final void warn(String format, Object arg) {
		if (logger.warnEnabled)
			logger.writeFormatted("WARN", format, arg);
	}

	public final void warn(String format, Object arg1, Object arg2) {
		if (logger.warnEnabled)
			logger.writeFormatted("WARN", format, arg1, arg2);
	}

	public final void warn(String format, Object arg1, Object arg2, Object arg3) {
		if (logger.warnEnabled)
			logger.writeFormatted("WARN", format, arg1, arg2, arg3);
	}

	// errorEnabled

	public final void error(Object message) {
		if (logger.errorEnabled) {
			logger.write("ERROR", message);
			// The reporter receives a Throwable that was never thrown, named by the message, with
			// its stack trimmed by Traces.captureStack. A null message already fails in write,
			// since both paths call toString.
			Logger.errorReporter().logException(logger.name, Traces.captureStack(message.toString(), 2));
		}
	}

	public final void error(Object message, Throwable exceptionCause) {
		if (logger.errorEnabled) {
			logger.writeWithCause("ERROR", message, exceptionCause);
			// The cause goes to the reporter unchanged, while the sink got the message joined to
			// the cause's printed trace.
			Logger.errorReporter().logMessageWithError(logger.name, message.toString(), exceptionCause);
		}
	}

	public final void error(String format, Object arg) {
		if (logger.errorEnabled) {
			logger.writeFormatted("ERROR", format, arg);
			// The text is formatted again with Strings.format for the reporter; that call returns
			// a diagnostic string instead of throwing on a bad format.
			final String msg = Strings.format(format, arg);
			Logger.errorReporter().logMessageWithError(logger.name, msg, Traces.captureStack(msg, 2));
		}
	}
	
}
