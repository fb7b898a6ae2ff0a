/*
 * Mutable display options for an ad view, defaulting to the DEFAULT style, black background and
 * text colours, and no padding.
 */
package com.zenrolio.foundation.android.advertising.control;

import android.graphics.Color;

public final class AdViewConfig {
    public int style;
    public int backgroundColor;
    public int textColor;
    public int padding;

    public AdViewConfig() {
        this.style = AdStyle.DEFAULT;
        this.backgroundColor = Color.BLACK;
        this.textColor = Color.BLACK;
        this.padding = 0;
    }
}
