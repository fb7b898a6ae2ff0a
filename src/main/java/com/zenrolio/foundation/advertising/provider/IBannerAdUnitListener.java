/*
 * Adds a banner's expand and collapse events to the events every ad unit listener gets.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IBannerAdUnitListener extends IAdUnitListener
{
    void onAdExpanded();

    void onAdCollapsed();
}
