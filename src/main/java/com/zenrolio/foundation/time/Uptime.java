package com.zenrolio.foundation.time;

/**
 * Converts System.nanoTime to whole milliseconds. Only differences between two readings mean
 * anything.
 */
public final class Uptime {
	/**
	 * Monotonic clock measured in milliseconds. The starting point is unspecified.
	 */
	public static long monotonicMillis() {
		// Integer division truncates, e.g. 2,999,999 ns gives 2 ms.
		return System.nanoTime() / 1000 / 1000;
	}
}
