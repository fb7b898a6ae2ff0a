package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.logging.AnalyticsEvent;

public final class RatingEvents {

	/**
	 * Every event here has category "Rating dialog" and action "Click"; only the label differs,
	 * naming the button.
	 */
	private static final class ClickEvent extends AnalyticsEvent {
		public ClickEvent(final String name) {
			super("Rating dialog", "Click", name);
		}
	}

	public static final AnalyticsEvent rate = new ClickEvent("Rate");
	public static final AnalyticsEvent shareFeedback = new ClickEvent("Share feedback");
	public static final AnalyticsEvent dismissRate = new ClickEvent("Dismiss rate app");
	public static final AnalyticsEvent dismissShareFeedback = new ClickEvent("Dismiss share feedback");

}
