package com.zenrolio.foundation.time;

// represents a moment in time
public interface Instant {

	/**
	 * SystemInstant returns 0 when the other instant is a different implementation.
	 */
	int compareTo(Instant other);

	// gives you the instant one hour before the given instant
	Instant hourBefore();
}
