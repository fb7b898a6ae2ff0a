/*
 * Combines interstitial listeners. add passes this class to the generic aggregator to merge an
 * existing listener with a new one. Each interstitial event is relayed to every held listener in
 * the order getAdUnitListeners gives them.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

/**
 * Fans interstitial events out to every listener added.
 */
public final class InterstitialAdUnitListenerAggregator extends AdUnitListenerAggregator<IInterstitialAdUnitListener> implements IInterstitialAdUnitListener
{
    public InterstitialAdUnitListenerAggregator()
    {
    }

    public static IInterstitialAdUnitListener add(IInterstitialAdUnitListener existingListener, IInterstitialAdUnitListener newListener)
    {
        return add(InterstitialAdUnitListenerAggregator.class, existingListener, newListener);
    }

    @Override
    public void onAdShown()
    {
        // An exception from one listener ends the loop, so the listeners after it miss that event;
        // the same holds for onAdDismissed and onAdExpired.
        for (IInterstitialAdUnitListener listener : getAdUnitListeners())
        {
            listener.onAdShown();
        }
    }

    @Override
    public void onAdDismissed()
    {
        for (IInterstitialAdUnitListener listener : getAdUnitListeners())
        {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onAdExpired()
    {
        for (IInterstitialAdUnitListener listener : getAdUnitListeners())
        {
            listener.onAdExpired();
        }
    }
}
