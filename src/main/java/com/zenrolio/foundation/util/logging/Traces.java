/*
 * Stack-trace utilities. captureStack builds an unthrown Throwable carrying the current thread's
 * stack minus its leading frames. stackTraceToString prints a trace into a string, and rootCause
 * walks a cause chain.
 */
package com.zenrolio.foundation.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

// helpers for capturing and printing stack traces
public final class Traces {
	public static Throwable captureStack(String identification, int skipThisCalls) {
		final StackTraceElement[] callStackTrace = Thread.currentThread().getStackTrace();

		// number of frames to drop from the top of the trace
		int shrinkTo = skipThisCalls + 3;

		final StackTraceElement[] stackTrace = (callStackTrace == null || callStackTrace.length <= shrinkTo) ? callStackTrace
			: new StackTraceElement[callStackTrace.length - shrinkTo];

		if (callStackTrace != null && callStackTrace.length > shrinkTo)
			System.arraycopy(callStackTrace, shrinkTo, stackTrace, 0, stackTrace.length);

		final Throwable wrapper = new Throwable(identification);

		wrapper.setStackTrace(stackTrace);

		return wrapper;
	}

	public static String stackTraceToString(Throwable throwable) {
		StringWriter errors = new StringWriter();
		throwable.printStackTrace(new PrintWriter(errors));
		return errors.toString();
	}

	public static Throwable rootCause(Throwable error) {
		final Throwable underError = error.getCause();

		// Returns null when error has no cause, and otherwise the deepest cause; for example, a
		// caused by b caused by c returns c.
		return (underError == null || underError.getCause() == null) ? underError : rootCause(underError);
	}
}
