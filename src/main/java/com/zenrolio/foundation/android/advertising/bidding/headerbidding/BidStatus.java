package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

/**
 * Where the bids for one wait option stand.
 */
public enum BidStatus {
	NONE,
	WAITING,
	RECEIVED,
	FAILED
}
