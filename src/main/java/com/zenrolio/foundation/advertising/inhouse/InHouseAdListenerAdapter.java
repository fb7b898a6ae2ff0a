/*
 * Banner listener adapter for in-house ads; its received-ad and click callbacks only pass through
 * to the base adapter.
 */
package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;

public class InHouseAdListenerAdapter extends BannerAdUnitListenerAdapterBase {

	public InHouseAdListenerAdapter() {
		super();
	}

	@Override
	public void onReceivedAd() {
		super.onReceivedAd();
	}
	
	@Override
	public void onAdClicked() {
		super.onAdClicked();
	}
}
