/*
 * Collects ad lifecycle status messages and routes them into a configurable logging pipeline. The
 * latest search, provider and sequencer status is also mirrored into the platform lifetime logger.
 * Calls made before start() are tolerated: status messages are dropped, flush requests are
 * counted, and panic depth is tracked, so start() can replay them. start() builds a local stream
 * (file plus console) and a throttled remote analytics stream behind a FilteringAdLogger, then
 * hands the chosen logger and event set to WebViewAdTracker. Panic logging swaps in filters that
 * widen the local stream for a while, and a depth counter lets those calls nest.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AnalyticsAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.CompositeAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.ConsoleAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.FilteringAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.LogcatAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.adlog.AdLogRecorder;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AdDiagnosticsLogger implements IAdDiagnostics
{
	static final Log logger = LogFactory.createLogger("AdLogging", App.logLevel);
	/**
	 * Console logger alone, or file plus console when the file recorder opened;
	 * BackgroundActivityMonitor reads it directly, and it is null until start().
	 */
	volatile AdLogger localLogger;
	private volatile AdLogger remoteLogger;
	private volatile FilteringAdLogger activeLogger;
    /**
     * Logger that status messages go to: the filtering logger, or a Logcat logger when panic
     * logging is switched on for the platform.
     */
    private volatile AdLogger currentLogger;
	/**
	 * Nesting count of start/stop panic calls; panic filters are in force while it is above zero.
	 */
	private volatile int panicDepth;
	private volatile boolean enabled;
	private volatile AdLoggingConfig config;
	// Calls to flush the local file logger that were requested when the ad diagnostics logger was not yet initialized, and need to be run the next time it is.
	private volatile int pendingFlushes;
    /**
     * Static switch read by start() and LoggingConfigLoadedCallback; when it and the platform are
     * on, everything goes to Logcat with all local events enabled.
     */
    public static boolean panicLogEnabled = false;
	private volatile AdLogRecorder fileLogger;
	
	// Singleton pattern
	private static volatile AdDiagnosticsLogger instance; 
	/**
	 * Double-checked locking; the volatile field makes the instance built inside the lock visible
	 * to threads that skip the lock.
	 */
	public static AdDiagnosticsLogger getInstance()
	{
		if (instance == null) {
			synchronized (AdDiagnosticsLogger.class) {
				if (instance == null) {
					instance = new AdDiagnosticsLogger();
				}
			}
		}
		
		return instance;
	}
	
	// prevent instantiation by default constructor
	private AdDiagnosticsLogger() {
	}

	/**
	 * Until start() enables logging, each call is only counted in pendingFlushes so that start()
	 * can repeat it later.
	 */
	public final synchronized void flush()
	{
		if (enabled) {
			flushFileLogger();
		} else {
			pendingFlushes++;
		}
	}

	@Override
	public void setCurrentlyDisplayingAd(String name, String provider) {
		if (enabled) {
			this.currentLogger.log(null, AdLogEventType.Status, "Displaying ad for " + formatAdName(name, provider), 0);
		}
	}

    @Override
    public void beginPreparingAd() {
        if (enabled) {
            this.currentLogger.log(null, AdLogEventType.Status, "Preparing ad", 0);
        }

        // Clears the three status values so a new ad attempt does not show status left over from
        // the previous one.
        Logger lifetime = PlatformBase.getInstance().getLifetime();
        lifetime.logValue("adSearchStatus", null);
        lifetime.logValue("adProviderStatus", null);
        lifetime.logValue("adSequencerStatus", null);
    }

	@Override
	public void setAdSearchStatus(String source, String message) {
		
		// A null source drops the prefix, so ("cache", "ok") gives "cache: ok" and (null, "ok")
		// gives "ok".
		String statusMessage = (source != null ? (source + ": ") : "") + message;
		
		if (enabled) {
			this.currentLogger.log(null, AdLogEventType.Status, "Searching ad: " + statusMessage, 0);
		}

		PlatformBase.getInstance().getLifetime().logValue("adSearchStatus", statusMessage);		 
	}

	@Override
	public void setAdProviderStatus(String adUnit, String provider, String message) {
		// Everything here, including the lifetime value, happens only when enabled; the unit and
		// provider are joined by formatAdName first.
		if (enabled) {
            setAdProviderFailedStatus(formatAdName(adUnit, provider), message);
		}
	}

    @Override
    public void setAdProviderFailedStatus(String fullProviderName, String message) {
        // For example ("timeout", "Banner (Net)") gives "timeout - Banner (Net)".
        String fullMessage = message + " - " + fullProviderName;

        if (enabled) {
            this.currentLogger.log(null, AdLogEventType.Status, "message:   " + fullMessage, 0);
        }

        PlatformBase.getInstance().getLifetime().logValue("adProviderStatus", fullMessage);
    }

    @Override
    public void setAdSequencerStatus(String message) {
		
		if (enabled) {
			this.currentLogger.log(null, AdLogEventType.Status, "sequencer: " + message, 0);
		}

		PlatformBase.getInstance().getLifetime().logValue("adSequencerStatus", message);		 
	}

    /**
     * Only the first nested call switches filters; deeper calls just count. If logging is not
     * enabled yet, start() applies the panic filters later, because panicDepth stays positive.
     */
    final synchronized void startPanicLogging()
	{
		panicDepth++;

		if (panicDepth == 1) {
			if (enabled) {
				applyPanicFilters();
			}
		} else if (panicDepth > 10) {
			logger.warn("Mismatched calls to start/stop panic logging? (too many calls to start)");
		}
	}

	/**
	 * Only the call that brings the depth back to zero restores the configured filters; a negative
	 * depth is logged but left as is.
	 */
	final synchronized void stopPanicLogging()
	{
		panicDepth--;

		if (panicDepth == 0) {
			if (enabled) {
				applyFilters(config);
			}
		} else if (panicDepth < 0) {
			logger.warn("Mismatched calls to start/stop panic logging! (too many calls to stop)");
		}
	}

	/**
	 * Writes straight to the analytics logger, going past both the filters and the throttle
	 * wrapper used for the remote stream.
	 */
	final void logToRemote(String source, AdLogEventType category, String message) {
		if (remoteLogger == null) {
			logger.info("No remote ad logger available to log message: (%s, %s, %s)", source, category, message);
		} else {
    		remoteLogger.log(source, category, message, 1);
		}
	}

	final synchronized void start(AdLoggingConfig config)
	{
		// A second start is ignored while enabled, and a config with enabled false starts nothing,
		// so only the first enabled config takes effect.
		if (enabled || !config.enabled) {
			// already started, or not enabled
			return;
		}

		// 0 means the 300-second default, so remote_throttle_seconds 0 gives 300 and 60 gives 60.
		int throttleDuration = config.remoteThrottleSeconds == 0
				? 300
				: config.remoteThrottleSeconds;

		// If enabled, start local file logger.
		Context context = ApplicationDelegateBase.getInstance().getApplicationContext();
		// A failed file open is logged and leaves fileLogger null, so the local stream falls back
		// to the console logger alone.
		try
		{
            if (config.localFileLoggerEnabled)
            {
			    fileLogger = new AdLogRecorder(context);
            }
		}
		catch (IOException e)
		{
			// Failed to open a file for writing, keep executing.
			logger.error("Failed to create file for storing ad logs", e);
		}

		AdLogger consoleLogger = new ConsoleAdLogger();

		localLogger = fileLogger != null
			? new CompositeAdLogger(fileLogger, consoleLogger)
			: consoleLogger;

		remoteLogger = new AnalyticsAdLogger(ApplicationDelegateBase.getErrorReporter());

		// Stream keys must match the "local" and "remote" names that applyFilters and the config
		// filters use.
		HashMap<String, AdLogger> streams = new HashMap<String, AdLogger>();
		streams.put("local", localLogger);
		streams.put("remote", new ThrottledAdLogger(remoteLogger, throttleDuration));

		activeLogger = new FilteringAdLogger(streams);
        this.currentLogger = this.activeLogger;

        if (panicLogEnabled && PlatformBase.getInstance().isEnabled()) {
            this.currentLogger = new LogcatAdLogger();
        }

		// WebView and URL events then go to the same logger as the status messages.
		WebViewAdTracker.setEventLogger(this.currentLogger);

		this.config = config;
		// Filters are applied before enabled is set, so the status methods, which check only
		// enabled, begin logging once the pipeline is configured.
		applyFilters(config);
		enabled = true;

		// Replays each flush requested before start: one file-recorder start per recorded call.
		if (pendingFlushes > 0) {
			// flush the local log file logger, if there are any pending flushes 
			for (int i = 0; i < pendingFlushes; i++) {
				flushFileLogger();
			}
		}

		// start panic logging, if panic logging has started previously
		if (panicDepth > 0) {
			// Panic start calls made before logging was enabled take effect now and override the
			// filters just applied.
			applyPanicFilters();
		}
	}

	/**
	 * Configures the filtering logger with the given config and works out which event types
	 * WebViewAdTracker should record. A type is enabled if any local or remote filter names its
	 * label; once any filter has an empty category, all types are enabled. Other stream keys such
	 * as "panic" are ignored here. Exclude-only filters with no message or provider do not enable
	 * their category. Example: local [{category "Url"}] plus remote [{category "Status", exclude}]
	 * enables only Url.
	 */
	private void applyFilters(AdLoggingConfig config) {
		// only some events are of interest by the logging system
		// we're going to analyse which filters are configured for the local and remote streams
		// to help optimize logging of those particular events

		ArrayList<AdLogEventType> enabledEvents = new ArrayList<AdLogEventType>();

		// With no filters at all the event list stays empty, so every WebView and URL flag is
		// turned off.
		if (config.filters != null) {

			boolean all = false;
			HashSet<String> categories = new HashSet<String>();

			// steps through the filters
			for (Map.Entry<String, List<AdLoggingConfig.Filter>> stream : config.filters.entrySet())
			{
				// only remote or local can be filtered
				if (all || stream == null || !("local".equals(stream.getKey()) || "remote".equals(stream.getKey()))) {
					continue;
				}

				for (AdLoggingConfig.Filter filter : stream.getValue()) {
					
					if (filter == null) {
						continue;
					}
					
					if (Strings.isNullOrEmpty(filter.category)) {
						all = true;
						break;
					}
					
					if (filter.exclude && Strings.isNullOrEmpty(filter.message) && Strings.isNullOrEmpty(filter.provider)) {
						continue;
					}
					
					categories.add(filter.category);
				}
			}

			for (AdLogEventType value : AdLogEventType.values()) {
				// Matching compares against the enum label case-sensitively, unlike fromLabel.
				if (all || categories.contains(value.toString())) {
					enabledEvents.add(value);
				}
			}
		}

		this.activeLogger.configure(config);
		WebViewAdTracker.setEnabledEvents(enabledEvents);
	}

	private void flushFileLogger()
	{
		if (fileLogger != null) {
			fileLogger.start();
		}
	}

	/**
	 * Builds a temporary config that keeps the remote rules and replaces the local rules with the
	 * "panic" list. When there is no panic list, it uses a single empty filter, which applyFilters
	 * reads as all event types. this.config itself is not changed, so stopPanicLogging can restore
	 * it.
	 */
	private void applyPanicFilters() {
		AdLoggingConfig filters = new AdLoggingConfig();
		filters.filters = new HashMap<String, List<AdLoggingConfig.Filter>>();

		List<AdLoggingConfig.Filter> local = null;

		if (this.config != null && this.config.filters != null) {
			// keep the filter rules for remote stream, when it has any
			if (this.config.filters.get("remote") != null) {
				filters.filters.put("remote", this.config.filters.get("remote"));
			}

			// set local filters to the panic filters
			local = this.config.filters.get("panic");
		}

		if (local == null) {
			// if local filters are not set, allow all
			local = new ArrayList<AdLoggingConfig.Filter>();
            AdLoggingConfig.Filter filter = new AdLoggingConfig.Filter();
			local.add(filter);
		}
		
		filters.filters.put("local", local);
		
		applyFilters(filters);
	}

    /**
     * ("Banner", "Net") gives "Banner (Net)"; a null provider gives just "Banner".
     */
    private static String formatAdName(String adUnit, String provider) {
        return adUnit + (provider == null ? "" : " (" + provider + ")");
    }
}
