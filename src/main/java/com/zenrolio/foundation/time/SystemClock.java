/*
 * Provides a Clock backed by System.currentTimeMillis, shared through the static instance. Each
 * now() call wraps the current wall time in a SystemInstant, and its comparison and hour
 * arithmetic work on those milliseconds.
 */
package com.zenrolio.foundation.time;

public final class SystemClock implements Clock {
	public final static Clock instance = new SystemClock();

	// uses regular system clock
	@Override
	public final Instant now() {
		return new SystemInstant(System.currentTimeMillis());
	}

	private final class SystemInstant implements Instant {
		private long millis;

		public SystemInstant(long millis) {
			this.millis = millis;
		}

		@Override
		public final int compareTo(Instant other) {
			// An Instant of any other type compares as equal, returning 0.
			if (!(other instanceof SystemInstant))
				return 0;

			return Long.valueOf(millis).compareTo(((SystemInstant) other).millis);
		}

		@Override
		public final Instant hourBefore() {
			// 3,600,000 ms; for example, 7,200,000 becomes 3,600,000.
			final long millisInHour = 1000L * 60 * 60;
			return new SystemInstant(millis - millisInHour);
		}
	}
}
