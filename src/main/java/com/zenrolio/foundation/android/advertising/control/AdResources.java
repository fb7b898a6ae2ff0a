/*
 * Integer resource identifiers for dimension values; BannerAdContainer reads adview_height_padding
 * from here.
 */
package com.zenrolio.foundation.android.advertising.control;

public final class AdResources {

    public static final class Dimens {

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361914;
        public static final int max_text_size = 2131361917;
        public static final int adview_height_padding = 2131361893;

    }
}
