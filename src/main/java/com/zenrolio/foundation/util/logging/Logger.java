/*
 * Holds a logger's name, sink and level flags, all fixed at construction. It writes messages to
 * the sink tagged with the calling thread's context string. Log checks the flags before calling
 * the write methods, which do no filtering themselves.
 */
package com.zenrolio.foundation.util.logging;

import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.util.Strings;

public final class Logger {
	private final LogSink sink;
	public final String name;
	final boolean debugEnabled, infoEnabled, warnEnabled;
	public final boolean errorEnabled;
	private final boolean fatalEnabled;

	// logging context kept separately for every thread
	private static ThreadLocal<String> contextHolder = new ThreadLocal<String>();

	// the filter decides once, at creation, which log levels are enabled
	public Logger(String name, LogFilter filter, LogSink sink) {
		this.name = name;
		this.sink = sink;

		this.debugEnabled = filter.isDebugEnabled();
		this.infoEnabled = filter.isInfoEnabled();
		this.warnEnabled = filter.isWarnEnabled();
		this.errorEnabled = filter.isErrorEnabled();
		this.fatalEnabled = filter.isFatalEnabled();
	}

	/**
	 * Returns an empty string when no context is set on this thread, so the write methods always
	 * pass a non-null context.
	 */
	public static String currentContext() {
		String context = contextHolder.get();
		return context == null ? "" : context;
	}

	public static void setContext(String context) {
		contextHolder.set(context);
	}

	final void write(String logLevel, Object message) {
		sink.log(name, currentContext(), logLevel, message.toString());
	}

	final void writeWithCause(final String logLevel, Object message, final Throwable cause) {
		// The sink gets one string: the message, " -- ", then the cause's full printed stack
		// trace.
		sink.log(name, currentContext(), logLevel, Strings.concat(message.toString(), " -- ", Traces.stackTraceToString(cause)));
	}

	/**
	 * The sink receives the raw format and arguments and does the formatting itself.
	 */
	public final void writeFormatted(String logLevel, String format, Object... args) {
		sink.log(name, currentContext(), logLevel, format, args);
	}

	// error reporter of the platform
	public static com.zenrolio.foundation.logging.Logger errorReporter() {
		return PlatformBase.getInstance().getLifetime();
	}

}
