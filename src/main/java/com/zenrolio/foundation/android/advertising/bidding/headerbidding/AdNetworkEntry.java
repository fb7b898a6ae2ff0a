/*
 * Immutable pairing of a label with the ad-unit configuration class it is mediated through; both
 * values are fixed in the constructor and returned unchanged by the getters.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public class AdNetworkEntry {
	
	private final String label;
	private final Class<? extends AdUnitConfiguration> mediatedAdType;

	public AdNetworkEntry(String label, Class<? extends AdUnitConfiguration> runningAdType) {
		this.label = label;
		this.mediatedAdType = runningAdType;
	}
	
	public String getLabel() {
		return label;
	}
	
	public Class<? extends AdUnitConfiguration> getMediatedAdType() {
		return mediatedAdType;
	}
	
}
