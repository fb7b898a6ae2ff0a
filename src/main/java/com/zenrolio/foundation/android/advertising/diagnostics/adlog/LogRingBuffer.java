/*
 * Keeps the most recent lines in a fixed array, overwriting the oldest once full, and returns them
 * in insertion order; capacity must be positive, or add() divides by zero.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.adlog;

public final class LogRingBuffer {
	private String[] entries;
	private int capacity;
	private int count;
	private int writeIndex;

	public LogRingBuffer(int capacity) {
		this.capacity = capacity;
		entries = new String[capacity];
	}

	public void add(String str) {
		synchronized (this) {
			entries[writeIndex] = str;
			writeIndex = (writeIndex + 1) % capacity;
			count = Math.min(count + 1, capacity);
		}
	}

	// Returns the stored entries from oldest to newest
	public String[] toArray() {
		String[] hash;
		synchronized (this) {
			if (count == 0) {
				hash = new String[0];
			} else {
				String[] array = new String[count];
				int offset = 0;
				// count exceeds writeIndex only after wrapping. With capacity 4, adding A through
				// F leaves [E,F,C,D] with writeIndex 2, which gives C,D and then E,F.
				if (count > writeIndex) {
					System.arraycopy(entries, writeIndex, array, 0, count - writeIndex);
					offset = count - writeIndex;
				}
				if (writeIndex > 0) {
					System.arraycopy(entries, 0, array, offset, writeIndex);
				}
				hash = array;
			}
		}
		return hash;
	}
}
