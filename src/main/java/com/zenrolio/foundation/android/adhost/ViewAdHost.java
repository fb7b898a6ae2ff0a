/*
 * Wraps a sequencer and the views it fills. Pause, resume and destroy go straight to the
 * sequencer. switchAdsView moves every ad view into another View2's content, and restoreAdsView
 * moves them back. originalParent holds the parent from before the first switch until a restore
 * clears it.
 */
package com.zenrolio.foundation.android.adhost;

import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.IAdSequencer;
import com.zenrolio.foundation.layout.View2;

public final class ViewAdHost implements IAdHost {
  private final View[] adViews;
  private final IAdSequencer sequencer;
  private ViewGroup originalParent;

  public ViewAdHost(final IAdSequencer sequencer, final View... adViews) {
    this.adViews = adViews;
    this.sequencer = sequencer;
  }

  @Override
  public final void pauseAds() {
    sequencer.pauseAds();
  }

  @Override
  public final void resumeAds() {
    sequencer.resumeAds();
  }

  @Override
  public final void destroyAds() {
    sequencer.destroyAds();
  }

  @Override
  public final void restoreAdsView() {
    if (originalParent != null) {
      for (View adView : adViews) {
        detachFromParent(adView);
        originalParent.addView(adView, adView.getLayoutParams());
      }
      originalParent = null;
    }
  }

  @Override
  public final void switchAdsView(View2 target) {
    if (originalParent == null) {
      // Recorded only on the first switch and taken from the first view, so repeated switches
      // still restore to the original parent; at least one view is required.
      originalParent = (ViewGroup) adViews[0].getParent();
    }

    ViewGroup parent = (ViewGroup) target.getContent();
    for (View adView : adViews) {
      detachFromParent(adView);
      parent.addView(adView, adView.getLayoutParams());
    }
  }

  /**
   * Android will not add a view that still has a parent, so each view is removed from its current
   * parent first.
   */
  private static void detachFromParent(View adView) {
    ViewGroup currentParent = (ViewGroup) adView.getParent();
    if (currentParent != null) {
      currentParent.removeView(adView);
    }
  }
}
