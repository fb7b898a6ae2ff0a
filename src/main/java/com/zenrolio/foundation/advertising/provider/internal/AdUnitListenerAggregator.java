/*
 * Fans each ad event out to a list of listeners, calling them in the order they were added, so
 * that one aggregator object can fill a single listener slot. The static add method decides
 * whether wrapping is needed. It leaves a lone listener unwrapped, builds a fresh aggregator when
 * a second listener arrives, and appends to an aggregator of the given type that already exists.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class AdUnitListenerAggregator<TListener extends IAdUnitListener> implements IAdUnitListener {

	private List<TListener> adUnitListeners = new ArrayList<TListener>();

	protected AdUnitListenerAggregator() 
	{
	}

	/**
	 * Example: add(T, null, a) returns a; add(T, a, b) builds a new T holding [a, b]; add(T,
	 * thatAggregator, c) appends c and returns the same object, now [a, b, c]. The aggregator type
	 * needs a no-argument constructor reachable by reflection, and the result is cast to
	 * TListener, so the concrete type must also implement TListener. Duplicates are kept and
	 * receive each event twice.
	 */
	protected static <TListener extends IAdUnitListener> TListener add(Class<? extends AdUnitListenerAggregator<TListener>> aggregatorType, TListener existingListener, TListener newListener) 
	{
		if (existingListener != null) 
		{
			AdUnitListenerAggregator<TListener> foundationAdUnitListenerAggregator;
			if( aggregatorType.isInstance(existingListener) )
			{
				foundationAdUnitListenerAggregator = (AdUnitListenerAggregator<TListener>)existingListener;
			}
			else
			{
				// Wrap the existing listener...
				try
				{
					foundationAdUnitListenerAggregator = aggregatorType.newInstance();
				} 
				catch( InstantiationException e )
				{
					e.printStackTrace();
					foundationAdUnitListenerAggregator = null;
				} 
				catch( IllegalAccessException e )
				{
					e.printStackTrace();
					foundationAdUnitListenerAggregator = null;
				}
				foundationAdUnitListenerAggregator.add(existingListener);
			}
			// Then, add the new listener.
			foundationAdUnitListenerAggregator.add(newListener);
			newListener = (TListener)foundationAdUnitListenerAggregator;
		}
		return newListener;
	}
	
	private void add(TListener adUnitListener) {
		adUnitListeners.add(adUnitListener);
	}

	@Override
	public void onReceivedAd() {
		for (TListener listener : adUnitListeners) {
			listener.onReceivedAd();
		}
	}

	@Override
	public void onAdFailure(String errorMessage) {
		for (TListener listener : adUnitListeners) {
			listener.onAdFailure(errorMessage);
		}
	}

	@Override
	public void onAdClicked() {
		for (TListener listener : adUnitListeners) {
			listener.onAdClicked();
		}
	}

	@Override
	public void onLeaveApplication() {
		for (TListener listener : adUnitListeners) {
			listener.onLeaveApplication();
		}
	}

	@Override
	public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status) {
		for (TListener listener : adUnitListeners) {
			listener.onUpdateMediatedProviderStatus(configurationType, providerName, status);
		}
	}
	
	/**
	 * Returns the live list itself, so listeners added later show up in it.
	 */
	protected Iterable<TListener> getAdUnitListeners()
	{
		return adUnitListeners;
	}
}
