/*
 * Contract for a header bid: its used state, click handling, and tag membership test.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

public interface HeaderBid {
	boolean isUsed();
	
	void handleClicked();

	boolean containsTag(String tag);
}
