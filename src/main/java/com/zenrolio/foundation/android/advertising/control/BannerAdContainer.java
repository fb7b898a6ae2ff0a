/*
 * Ad container fixed to the BANNER style. The shorter constructors chain to the five-argument one,
 * defaulting both colours to black and the padding to the adview_height_padding dimension.
 */
package com.zenrolio.foundation.android.advertising.control;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public final class BannerAdContainer extends AdContainer {

    public BannerAdContainer(Context context, FrameLayout layout) {
        this(context, layout, Color.BLACK, Color.BLACK);
    }

    public BannerAdContainer(Context context, FrameLayout layout, int backgroundColor) {
        this(context, layout, backgroundColor, Color.BLACK);
    }

    public BannerAdContainer(Context context, FrameLayout layout, int backgroundColor, int textColor) {
        // getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
        this(context, layout, backgroundColor, textColor, (int) context.getResources().getDimension(AdResources.Dimens.adview_height_padding));
    }

    public BannerAdContainer(Context context, FrameLayout layout, int backgroundColor, int textColor, int padding) {
        super(context, layout, createConfig(backgroundColor, textColor, padding));
    }

    /**
     * Builds a new config for each container, so no two containers share one.
     */
    private static AdViewConfig createConfig(int backgroundColor, int textColor, int padding) {
        AdViewConfig config = new AdViewConfig();
        config.padding = padding;
        config.style = AdStyle.BANNER;
        config.backgroundColor = backgroundColor;
        config.textColor = textColor;
        return config;
    }
}
