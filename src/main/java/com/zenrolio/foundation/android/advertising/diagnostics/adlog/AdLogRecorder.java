/*
 * Records ad diagnostic lines to a file in the app's files directory and hands all file work to an
 * AdLogWriterHandler on its own HandlerThread. Before the first start(), each line is posted as a
 * single append. After it, lines go into the handler's queue, which a timer flushes every minute,
 * or sooner once it holds more than 30. Free storage, checked once at construction, decides
 * whether anything is logged.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.adlog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogger;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class AdLogRecorder implements AdLogger {
	private final File logFile;
	private final DateFormat dateFormat;
	volatile AdLogWriterHandler handler;
	private HandlerThread thread;
	private Timer saveTimer;
	private volatile int activeCount;
	private boolean enabled;

	@SuppressLint("SimpleDateFormat")
	public AdLogRecorder(Context context) throws IOException {
		File filesDir = context.getFilesDir();
		File folder = new File(filesDir, "logs");
		folder.mkdirs();
		logFile = new File(folder, "adlogs.txt");
		logFile.createNewFile();

		dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
		thread = new HandlerThread("url_database_thread");
		thread.start();
		handler = new AdLogWriterHandler(thread.getLooper(), logFile);

		StatFs stats = new StatFs(this.handler.logFile.getPath());
		long storage;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The int values are widened to long before multiplying so large volumes do not
			// overflow; e.g. 30,000 blocks of 4,096 bytes give 122,880,000 bytes, about 117.2 MB,
			// which enables logging.
			long availableBlocks = (long) stats.getAvailableBlocks();
			storage = availableBlocks * stats.getBlockSize();
		} else {
			storage = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
		}

		// Logging is only enabled when more than 100 MB are free
		float megabytes = (float) storage / (float) (1024 * 1024 );
		enabled = megabytes > 100.0F;
	}

	public final synchronized void start() {
		// Only the first start loads the existing file into the handler's buffer and schedules a
		// save every 60 seconds, starting 60 seconds later.
		if (activeCount == 0) {
			handler.sendMessage(Message.obtain(handler, 1));
			Timer timer = new Timer("save_ad_logs");
			saveTimer = timer;
			timer.schedule(new TimerTask() {
				@Override
				public final void run() {
					handler.sendMessage(Message.obtain(handler, 2));
				}
			}, 60000L, 60000L);
		}

		activeCount++;
	}

	private synchronized boolean isRunning() {
		return activeCount > 0;
	}

	/**
	 * Synchronized with start(), so a line is never appended to the file after start() has sent
	 * the load of that file into the buffer.
	 */
	@Override
	public final synchronized void log(String str, AdLogEventType ignoredFilterType, String desc, int ignoredFilterFlags) {
		if (enabled) {
			String value = formatMessage(desc, str);
			if (isRunning()) {
				try {
					handler.queue.put(value);
					// More than 30 waiting lines force an early save; pending saves are removed
					// first so only one stays queued.
					if (handler.queue.size() > 30) {
						handler.removeMessages(2);
						handler.sendMessage(Message.obtain(handler, 2));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// Before start(), each line is appended straight to the file on the handler
				// thread.
				handler.sendMessage(Message.obtain(handler, 3, value));
			}
		}
	}

	/**
	 * The tag is omitted when it is null or "Unknown"; log() passes its str argument as the tag
	 * and desc as the message.
	 */
	private synchronized String formatMessage(String message, String tag) {
		String format = dateFormat.format(new Date());
		if (tag != null && !tag.equals("Unknown")) {
			return String.format("%s: %s: %s", format, tag, message);
		} else {
			return String.format("%s: %s", format, message);
		}
	}
}
