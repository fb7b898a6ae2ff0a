package com.zenrolio.foundation.util.logging;

/**
 * Receives every enabled log call of a Logger; formatting of args is left to the sink.
 */
public interface LogSink {
	void log(String name, String context, String level, String message, Object... args);
}
