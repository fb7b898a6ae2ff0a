package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.SimpleAdUnitListener;

/**
 * No-op banner listener, so subclasses override only the events they need.
 */
public abstract class SimpleBannerAdUnitListener extends SimpleAdUnitListener implements IBannerAdUnitListener
{
    @Override
    public void onAdExpanded()
    {
    }

    @Override
    public void onAdCollapsed()
    {
    }
}
