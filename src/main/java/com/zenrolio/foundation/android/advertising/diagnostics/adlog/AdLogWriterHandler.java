/*
 * Performs all ad log file I/O on one Looper thread, driven by message codes from AdLogRecorder. A
 * load fills a 1000-line ring buffer from the file. A save drains the shared queue into that
 * buffer and rewrites the file from it, so the file keeps the newest 1000 lines. Because messages
 * run in order on one thread, appends posted earlier are on disk before a later load reads the
 * file.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.adlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrolio.App;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdLogWriterHandler extends Handler {
	final File logFile;
	/**
	 * AdLogRecorder fills this queue from the logging threads, and it is drained here; it is
	 * created without a bound, so put does not wait for space.
	 */
	final LinkedBlockingQueue<String> queue;
	private static final Log LOG = LogFactory.createLogger("AdLogWriterHandler", App.logLevel);
	private final LogRingBuffer buffer;

	public AdLogWriterHandler(Looper looper, File file) {
		super(looper);
		this.logFile = file;
		this.buffer = new LogRingBuffer(1000);
		this.queue = new LinkedBlockingQueue<String>();
	}

	// what: 1 = load the log file into the buffer, 2 = save queued lines to the file, 3 = append a single line
	@Override
	public final void handleMessage(Message msg) {
		BufferedWriter writer;
		switch (msg.what) {
			case 1:
				BufferedReader reader = null;
				try {
					try {
						BufferedReader openedReader = new BufferedReader(new FileReader(this.logFile));
						reader = openedReader;
						while (true) {
							String line = openedReader.readLine();
							if (line != null) {
								this.buffer.add(line);
							} else {
								closeQuietly(openedReader);
								return;
							}
						}
					} catch (IOException e) {
						LOG.error("Failed to read ad log file", e);
						closeQuietly(reader);
						return;
					}
				} catch (Throwable th) {
					closeQuietly(reader);
					throw th;
				}
			case 2:
				// An empty queue skips the rewrite and leaves the file as it is.
				if (!this.moveQueuedToBuffer()) {
					return;
				}

				this.rewriteLogFile();
				return;
			case 3:
				String line = (String) msg.obj;
				writer = null;
				try {
					try {
						// Passing true opens the file for appending. The buffer is not touched, so
						// these lines reach it only through a later load.
						BufferedWriter fileWriter = new BufferedWriter(new FileWriter(this.logFile, true));
						writer = fileWriter;
						writer.write(line);
						writer.newLine();
						writer.flush();
						closeQuietly(writer);
						return;
					} catch (IOException e) {
						LOG.error("Failed to write ad log file", e);
						closeQuietly(writer);
						return;
					}
				} catch (Throwable th) {
					closeQuietly(writer);
					throw th;
				}
			default:
				super.handleMessage(msg);
		}
	}

	private boolean moveQueuedToBuffer() {
		ArrayList<String> list = new ArrayList<String>();
		this.queue.drainTo(list);
		if (!list.isEmpty()) {
			Iterator<String> iter = list.iterator();

			while (iter.hasNext()) {
				String line = iter.next();
				this.buffer.add(line);
			}

			return true;
		} else {
			return false;
		}
	}

	private void rewriteLogFile() {
		// The whole file is replaced by the buffer contents, oldest first; if writing fails, the
		// buffer still holds every line, and a later save writes them again.
		this.logFile.delete();
		BufferedWriter writer = null;
		try {
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(this.logFile));
			writer = fileWriter;
			for (String line : this.buffer.toArray()) {
				fileWriter.write(line);
				fileWriter.newLine();
			}
			fileWriter.flush();
		} catch (IOException e) {
			LOG.error("Failed to write ad log file", e);
		} finally {
			closeQuietly(writer);
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}

	}

}
