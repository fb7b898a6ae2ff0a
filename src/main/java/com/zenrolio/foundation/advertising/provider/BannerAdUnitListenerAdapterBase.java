/*
 * Base adapter for banner networks: listeners are combined through the banner aggregator, and a
 * subclass raises an expand event by calling onAdExpanded.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

/**
 * Forwards a banner network's events to the listeners added to it.
 */
public abstract class BannerAdUnitListenerAdapterBase extends AdUnitListenerAdapterBase<IBannerAdUnitListener>
{
    @Override
    protected IBannerAdUnitListener aggregateListeners(IBannerAdUnitListener existingListener, IBannerAdUnitListener newListener)
    {
        // Combining through BannerAdUnitListenerAggregator is what lets a second added listener
        // get the same events as the first.
        return BannerAdUnitListenerAggregator.add(existingListener, newListener);
    }

    protected void onAdExpanded()
    {
        // The null check makes this a no-op while getListener returns null.
        if (getListener() != null) getListener().onAdExpanded();
    }

}
