/*
 * Implements every ad unit callback as an empty method, so a subclass overrides only the events it
 * needs, including mediated provider status updates.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

public abstract class SimpleAdUnitListener implements
		IAdUnitListener {

	@Override
	public void onUpdateMediatedProviderStatus( Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status ) 
	{
	}
	
	@Override
	public void onReceivedAd() {

	}

	@Override
	public void onAdFailure(String errorMessage) {

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onLeaveApplication() {

	}
}
