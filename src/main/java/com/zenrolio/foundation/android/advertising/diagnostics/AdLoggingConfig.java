/*
 * Gson-mapped logging settings used by AdDiagnosticsLogger.start. filters maps a stream name to
 * its rules: "local" and "remote" drive the two streams, and "panic" supplies the local rules
 * during panic logging. A Filter with no category enables every event type.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AdLoggingConfig {

    @SerializedName("enabled")
	public boolean enabled = false;

	/**
	 * Throttle interval of the remote ad logger, measured in seconds;
	 * 0 selects the default.
	 */
    @SerializedName("remote_throttle_seconds")
	public int remoteThrottleSeconds;

	@SerializedName("log_file_enabled")
	public boolean localFileLoggerEnabled = false;
	
	@SerializedName("filters")
	public Map<String, List<Filter>> filters;

	public static final class Filter {

		@SerializedName("provider")
		public String provider;

		@SerializedName("category")
		public String category;

		@SerializedName("message")
		public String message;

		@SerializedName("exclude")
		public boolean exclude;
	}
}
