package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.layout.View2;

/**
 * An ad control site.
 */
public interface IAdHost extends IAdSequencer
{
    /**
     * Besides the sequencer calls to pause, resume and destroy, a host controls which view shows
     * ads.
     */
    void restoreAdsView();

    /**
     * Switches the active ad view.
     * @param adView new ad view
     */
    void switchAdsView(View2 adView);
}
