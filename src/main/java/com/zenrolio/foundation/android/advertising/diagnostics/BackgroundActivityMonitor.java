/*
 * Watches this app's network traffic while it is in the background and escalates as the traffic
 * grows. A one-time config load starts a timer that calls checkUsage every second. The first
 * background sample sets a baseline, and later samples compare received plus transmitted bytes
 * against it. Crossing thresholds turns on panic logging, then sends a remote warning, then exits
 * the process. Returning to the foreground resets the baseline and ends panic logging.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.net.TrafficStats;

import com.zenrolio.App;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.ValueLoadedCallback;
import com.zenrolio.foundation.android.advertising.ValueStore;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Timer;
import java.util.TimerTask;

public final class BackgroundActivityMonitor
{
	private static Log logger = LogFactory.createLogger("BackgroundActivityMonitor", App.logLevel);
	private final AdDiagnosticsLogger adDiagnostics;
	private final int uid;
	// Total allowed bytes sent and received since ApplicationDelegate has been in background state
	private int logThreshold;
	private int warnThreshold;
	private int shutdownThreshold;
	// Step size of minimum data usage increment to trigger a background data
	// usage report.
	private int reportingInterval;
	// Samples the traffic every second; also schedules the shutdown.
	private Timer timer;
	private TimerTask samplingTask;
	
	private long baselineRxBytes;
	private long baselineTxBytes;
	private long lastReportedBytes;
	
	private boolean baselineCaptured;
	private boolean warningSent;
	private boolean panicStarted;

	private static BackgroundActivityMonitor instance;

	/**
	 * Only the first call creates the monitor; later calls, whatever their arguments, are ignored.
	 */
	public static void initialize(AdDiagnosticsLogger adDiagnostics, ValueStore dataStore) {
		if (instance == null) {
			instance = new BackgroundActivityMonitor(adDiagnostics, dataStore);
		}
	}

	private BackgroundActivityMonitor(AdDiagnosticsLogger adDiagnosticsLogger, ValueStore dataStore) {
		this.adDiagnostics = adDiagnosticsLogger;
		
		// Get the UID of our application
		uid = android.os.Process.myUid();

		dataStore.loadValue("monitoring_config", MonitoringConfig.class, new ValueLoadedCallback() {
			
		  @Override
		  public final void onLoaded(Object obj) {
			  
			  MonitoringConfig config = (MonitoringConfig) obj;
				
				if (config == null || !config.enabled) {
					return;
				}

				logThreshold = config.logThreshold;
				warnThreshold = config.warnThreshold;
				shutdownThreshold = config.shutdownThreshold;
				// 0 selects a 25000-byte reporting step; a negative value turns periodic reports
				// off, because checkUsage requires the step to be above zero.
				reportingInterval = config.reportingInterval == 0 ? 25000 : config.reportingInterval;

				if (timer != null) {
					logger.warn("Already running.");
				} else if (logThreshold == 0 && warnThreshold == 0 && shutdownThreshold == 0) {
					logger.debug("Not running yet because all thresholds are disabled.");
				} else {
					baselineCaptured = false;
					
					// Runs once immediately, so if the app is in the background the baseline is
					// captured before the first timed sample a second later.
					checkUsage();

					timer = new Timer("BackgroundActivityMonitor");
					samplingTask = new TimerTask() {
						
						@Override
						public void run() {
							checkUsage();
						}
					};
					
					timer.scheduleAtFixedRate(samplingTask, 1000, 1000);
				}
		  }
		});
	}

	final void checkUsage()
	{
		if (ApplicationDelegateBase.isVisible())
		{
			// Bring the logging control back if in the foreground
			if (baselineCaptured) {
				if (panicStarted) {
					adDiagnostics.stopPanicLogging();
				}

				panicStarted = false;
				warningSent = false;
			}
			
			// Clearing the baseline means the next background sample starts counting from zero
			// again, and the panic and warning stages can fire anew.
			baselineCaptured = false;

			return;
		} else {
			// Measure the actual usage since the application went to
			// background
			long rxBytes = TrafficStats.getUidRxBytes(uid);
			long txBytes = TrafficStats.getUidTxBytes(uid);
			
			if (baselineCaptured) {
				long deltaRx = rxBytes - baselineRxBytes;
				long deltaTx = txBytes - baselineTxBytes;
				long totalDelta = deltaRx + deltaTx;

				// Example with the default step: deltas summing to 30000 trigger a report and set
				// lastReportedBytes to 30000; the next report needs more than 55000.
				if (reportingInterval > 0 && totalDelta - lastReportedBytes > reportingInterval) {
					// Report current usage to the local logger
					AdLogEventType category = AdLogEventType.BackgroundDataUsage;
					String message = deltaRx + " bytes received and " + deltaTx + " bytes transmitted in background";
					if (adDiagnostics.localLogger == null) {
						AdDiagnosticsLogger.logger.info("No local ad logger available to log message: (%s, %s, %s)",
								"BackgroundActivityMonitor", category, message);
					} else {
						adDiagnostics.localLogger.log("BackgroundActivityMonitor", category, message, 1);
					}
					lastReportedBytes = totalDelta;
				}
				
				// The three stages form an else-if chain, so at most one fires per sample. Traffic
				// already past all thresholds starts panic logging on one tick, warns on the next
				// and shuts down on the third.
				if (!panicStarted && logThreshold > 0 && totalDelta > logThreshold) {
					// Start panic logging before the background traffic gets out of hand
					panicStarted = true;
					adDiagnostics.startPanicLogging();
					logger.warn("Starting panic log with %d bytes received and %d bytes transmitted in background.", deltaRx, deltaTx);
					ApplicationDelegateBase.getErrorReporter().startTimedEvent(AdDiagnosticMessages.startPanicLog);
				} else if (!warningSent && warnThreshold > 0 && totalDelta > warnThreshold) {
					// Notify that the background traffic is exceeding allowed
					// limits.
					warningSent = true;
					adDiagnostics.logToRemote("System", AdLogEventType.BackgroundDataUsage, deltaRx + " bytes received and " + deltaTx + " bytes transmitted in background!");
					ApplicationDelegateBase.getErrorReporter().startTimedEvent(AdDiagnosticMessages.panicWarning);
				} else if (shutdownThreshold > 0 && totalDelta > shutdownThreshold) {
					// Cancelling the sampler stops further checks; the process exit is scheduled
					// one second later on the same timer.
					samplingTask.cancel();
					adDiagnostics.logToRemote("System", AdLogEventType.BackgroundDataUsage, "Shutting down... " + deltaRx + " bytes received and " + deltaTx + " bytes transmitted in background!");
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							System.exit(5);
						}
					}, 1000);
				}
			} else {
				// The first background sample only records the counters; nothing is reported or
				// compared until the next one.
				baselineRxBytes = rxBytes;
				baselineTxBytes = txBytes;
				lastReportedBytes = 0;	
				baselineCaptured = true;
			}
		}
	}
}
