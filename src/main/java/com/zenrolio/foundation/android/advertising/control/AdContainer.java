/*
 * Bundles one ad slot: the context, the frame layout that hosts ads and the display options, plus
 * the current ad view and placeholder view. hasAdView treats the slot as filled only when both
 * views are set and the ad view is attached to a parent. setLayoutHeight sizes any view to full
 * width at a given height.
 */
package com.zenrolio.foundation.android.advertising.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrolio.App;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class AdContainer {

    public static final Log log = LogFactory.createLogger("AdContainer", App.logLevel);

    public final Context context;
    public final FrameLayout layout;
    public final AdViewConfig options;
    /**
     * Not assigned in this class; until both views are set from outside, hasAdView returns false.
     */
    public View adView;
    public View placeholderView;

    public AdContainer(Context context, FrameLayout layout, AdViewConfig options) {
        this.context = context;
        this.layout = layout;
        this.options = options;
    }

    /**
     * A non-null adView that has been removed from its parent still counts as no ad view.
     */
    public final boolean hasAdView() {
        return adView != null && placeholderView != null && adView.getParent() != null;
    }

    /**
     * Forces the width to MATCH_PARENT and applies the height. setLayoutParams runs only when
     * a value changed, which avoids a needless layout request. A view without layout params is
     * left as it is.
     */
    public static void setLayoutHeight(View view, int height) {
        boolean changed = false;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                changed = true;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (layoutParams.height != height) {
                changed = true;
                layoutParams.height = height;
            }

            if (changed) {
                view.setLayoutParams(layoutParams);
            }

        }
    }

}
