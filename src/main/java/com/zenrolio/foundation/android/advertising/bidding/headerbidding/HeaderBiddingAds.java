/*
 * Factories and event types for logging header-bidding outcomes, each a LoggedEvent with its own
 * category name plus option and status strings.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import com.zenrolio.foundation.logging.LoggedEvent;

public final class HeaderBiddingAds {
	private final static class SimpleAd extends LoggedEvent {
		public SimpleAd(String option, String status) {
			super("HeaderBiddingAd", option, status);
		}
	}
	
	public static LoggedEvent createCompletedAd(String tag) {
		return new SimpleAd(tag, "Complete");
	}
	
	/**
	 * The status is "Failed: " followed by the label, so label "timeout" gives "Failed: timeout".
	 */
	public static LoggedEvent createFailedAd(String tag, String label) {
		return new SimpleAd(tag, "Failed: " + label);
	}
	
	/**
	 * The two-argument constructor logs a cpm of 0.
	 */
	final static class BasicAd extends LoggedEvent {
		public BasicAd(String option, String status) {
			super("HeaderBidding", option, status, 0L);
		}
		
		public BasicAd(String option, String status, long cpm) {
			super("HeaderBidding", option, status, cpm);
		}
	}
	
	final static class TimedAd extends LoggedEvent {
		public TimedAd(String name, String value) {
			super("HeaderBiddingTimed", name, value);
		}
	}
}
