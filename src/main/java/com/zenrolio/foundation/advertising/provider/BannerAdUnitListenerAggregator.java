/*
 * Combines banner listeners. add passes this class to the generic aggregator to merge an existing
 * listener with a new one. Each banner event is then relayed to every held listener, in the order
 * getAdUnitListeners gives them.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

/**
 * Fans banner events out to every listener added.
 */
public final class BannerAdUnitListenerAggregator extends AdUnitListenerAggregator<IBannerAdUnitListener> implements IBannerAdUnitListener
{
    public BannerAdUnitListenerAggregator()
    {
    }

    public static IBannerAdUnitListener add(IBannerAdUnitListener existingListener, IBannerAdUnitListener newListener)
    {
        return add(BannerAdUnitListenerAggregator.class, existingListener, newListener);
    }

    @Override
    public void onAdExpanded()
    {
        // A listener that throws ends the loop, so the listeners after it miss the event; the same
        // holds for onAdCollapsed.
        for (IBannerAdUnitListener listener : getAdUnitListeners())
        {
            listener.onAdExpanded();
        }
    }

    @Override
    public void onAdCollapsed()
    {
        for (IBannerAdUnitListener listener : getAdUnitListeners())
        {
            listener.onAdCollapsed();
        }
    }
}
