/*
 * Translates RFM SDK ad view callbacks into the generic ad unit events of
 * AdUnitListenerAdapterBase. A per-request flag, cleared in onAdRequested, lets onAdReceived and
 * didDisplayAd together report at most one received ad. A display failure sets the same flag, so
 * no received event follows it for that request. A full-screen ad being displayed is reported as a
 * click, and onAdFailed reports a failure without checking the flag.
 */
package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.rfm.sdk.RFMAdView;
import com.rfm.sdk.RFMAdViewListener;

public abstract class RubiconAdListenerAdapterBase<TListener extends IAdUnitListener> extends AdUnitListenerAdapterBase<TListener> implements RFMAdViewListener {
	
	private boolean adReceivedSignaled;

	@Override
	public void onAdRequested(String adRequest, boolean state)
	{
		adReceivedSignaled = false;
	}
	
	@Override
	public void onAdReceived( RFMAdView rfmAdView )
	{
		signalAdReceived();
	}
	
	@Override
	public void onAdFailed( RFMAdView rfmAdView )
	{
		onAdFailure( "No ad received." );
	}
	
	@Override
	public void onAdStateChangeEvent( RFMAdView rfmAdView, RFMAdViewEvent event )
	{
		if( event == RFMAdViewEvent.FULL_SCREEN_AD_DISPLAYED )
		{
			onAdClicked();
		}
	}
	
	@Override
	public void onAdResized( RFMAdView rfmAdView, int width, int height )
	{
	}
	
	
	@Override
	public void didDisplayAd(RFMAdView rfmAdView)
	{
		signalAdReceived();
	}
	
	@Override
	public void didFailedToDisplayAd( RFMAdView rfmAdView, String errorMessage )
	{
		// Shares the flag with signalAdReceived: if a received ad was already reported, the
		// display failure is dropped.
		if( ! adReceivedSignaled )
		{
			adReceivedSignaled = true;
			onAdFailure( "Failed to display ad. " + errorMessage );
		}
	}
	
	public void signalAdReceived()
	{
		if( ! adReceivedSignaled )
		{
			adReceivedSignaled = true;
			onReceivedAd();
		}
	}
}
