/*
 * Defines shared click events for the rating dialog, each built once with category "Rating
 * dialog", action "Click" and its own label.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.logging.Event;

public final class RatingEvents {

	/**
	 * Fixes category and action, so each event below differs only by the label passed in.
	 */
	private static final class ClickEvent extends Event {
		public ClickEvent(final String name) {
			super("Rating dialog", "Click", name);
		}
	}

	public static final Event rate = new ClickEvent("Rate");
	public static final Event shareFeedback = new ClickEvent("Share feedback");
	public static final Event dismissRate = new ClickEvent("Dismiss rate app");
	public static final Event dismissShareFeedback = new ClickEvent("Dismiss share feedback");

}
