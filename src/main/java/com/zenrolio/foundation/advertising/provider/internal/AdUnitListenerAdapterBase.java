/*
 * Holds the one listener an ad unit reports to and forwards ad events to it, skipping each event
 * while no listener is set. Several listeners share that single slot: addListener lets the
 * subclass merge the current listener with the new one, and removeListener empties the slot,
 * dropping all of them at once. Subclasses raise events through the protected on* methods, and
 * simulateAdFailure and setMediatedProviderStatus let outside callers push events down the same
 * path.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

public abstract class AdUnitListenerAdapterBase<TListener extends IAdUnitListener> 
{
    private TListener listener;

    protected AdUnitListenerAdapterBase()
    {
    }

    protected TListener getListener()
    {
        return listener;
    }

    protected void setListener( TListener listener )
    {
        this.listener = listener;
    }

	public void addListener( TListener listener )
	{
		// With no listener set yet, getListener yields null here, so aggregateListeners receives
		// null as the existing listener on the first add.
		setListener( aggregateListeners( getListener(), listener ) );
	}

	public void removeListener()
	{
		listener = null;
	}

    public void simulateAdFailure(String errorMessage)
    {
        onAdFailure( errorMessage );
    }

	public void setMediatedProviderStatus( Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status )
	{
		onUpdateMediatedProviderStatus( configurationType, providerName, status );
	}
	
	protected void onUpdateMediatedProviderStatus( Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status )
	{
		if( listener != null ) listener.onUpdateMediatedProviderStatus( configurationType, providerName, status );
	}

    protected void onReceivedAd()
    {
        if( listener != null ) listener.onReceivedAd();
    }

    protected void onAdFailure( String errorMessage )
    {
    	if( listener != null ) listener.onAdFailure( errorMessage );
    }

    protected void onAdClicked()
    {
    	if( listener != null ) listener.onAdClicked();
    }

    protected void onLeaveApplication()
    {
    	if( listener != null ) listener.onLeaveApplication();
    }

    /**
     * Returns what will occupy the single listener slot, built from the current occupant (possibly
     * null) and the listener being added.
     */
    protected abstract TListener aggregateListeners( TListener existingListener, TListener newListener );
}
