package com.zenrolio.foundation.advertising.admob;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772017;
        public static final int adSizes = 2130772018;
        public static final int adUnitId = 2130772019;
        public static final int buttonSize = 2130772216;
        public static final int circleCrop = 2130772182;
        public static final int colorScheme = 2130772217;
        public static final int imageAspectRatio = 2130772181;
        public static final int imageAspectRatioAdjust = 2130772180;
        public static final int layoutManager = 2130772199;
        public static final int reverseLayout = 2130772201;
        public static final int scopeUris = 2130772218;
        public static final int spanCount = 2130772200;
        public static final int stackFromEnd = 2130772202;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131558521;
        public static final int common_google_signin_btn_text_dark_default = 2131558422;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558423;
        public static final int common_google_signin_btn_text_dark_focused = 2131558424;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558425;
        public static final int common_google_signin_btn_text_light = 2131558522;
        public static final int common_google_signin_btn_text_light_default = 2131558426;
        public static final int common_google_signin_btn_text_light_disabled = 2131558427;
        public static final int common_google_signin_btn_text_light_focused = 2131558428;
        public static final int common_google_signin_btn_text_light_pressed = 2131558429;
        public static final int common_google_signin_btn_tint = 2131558523;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361914;
        public static final int max_text_size = 2131361917;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837632;
        public static final int common_google_signin_btn_icon_dark = 2130837633;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837634;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837635;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837636;
        public static final int common_google_signin_btn_icon_disabled = 2130837637;
        public static final int common_google_signin_btn_icon_light = 2130837638;
        public static final int common_google_signin_btn_icon_light_focused = 2130837639;
        public static final int common_google_signin_btn_icon_light_normal = 2130837640;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837641;
        public static final int common_google_signin_btn_text_dark = 2130837642;
        public static final int common_google_signin_btn_text_dark_focused = 2130837643;
        public static final int common_google_signin_btn_text_dark_normal = 2130837644;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837645;
        public static final int common_google_signin_btn_text_disabled = 2130837646;
        public static final int common_google_signin_btn_text_light = 2130837647;
        public static final int common_google_signin_btn_text_light_focused = 2130837648;
        public static final int common_google_signin_btn_text_light_normal = 2130837649;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837650;
        public static final int googleg_disabled_color_18 = 2130837684;
        public static final int googleg_standard_color_18 = 2130837685;
        public static final int performance_toast_green = 2130837741;
        public static final int performance_toast_red = 2130837742;
    }
    public static final class id {
        public static final int adjust_height = 2131623983;
        public static final int adjust_width = 2131623984;
        public static final int auto = 2131623999;
        public static final int dark = 2131624000;
        public static final int icon_only = 2131623996;
        public static final int item_touch_helper_previous_elevation = 2131623941;
        public static final int light = 2131624001;
        public static final int none = 2131623963;
        public static final int standard = 2131623997;
        public static final int wide = 2131623998;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131689485;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 2131165203;
        public static final int common_google_play_services_enable_text = 2131165204;
        public static final int common_google_play_services_enable_title = 2131165205;
        public static final int common_google_play_services_install_button = 2131165206;
        public static final int common_google_play_services_install_text = 2131165207;
        public static final int common_google_play_services_install_title = 2131165208;
        public static final int common_google_play_services_notification_ticker = 2131165209;
        public static final int common_google_play_services_unknown_issue = 2131165210;
        public static final int common_google_play_services_unsupported_text = 2131165211;
        public static final int common_google_play_services_update_button = 2131165212;
        public static final int common_google_play_services_update_text = 2131165213;
        public static final int common_google_play_services_update_title = 2131165214;
        public static final int common_google_play_services_updating_text = 2131165215;
        public static final int common_google_play_services_wear_update_text = 2131165216;
        public static final int common_open_on_phone = 2131165217;
        public static final int common_signin_button_text = 2131165218;
        public static final int common_signin_button_text_long = 2131165219;
        public static final int s1 = 2131165228;
        public static final int s2 = 2131165229;
        public static final int s3 = 2131165230;
        public static final int s4 = 2131165231;
        public static final int s5 = 2131165232;
        public static final int s6 = 2131165233;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131427643;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130772017, 2130772018, 2130772019 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130772180, 2130772181, 2130772182 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] RecyclerView = { 16842948, 16842993, 2130772199, 2130772200, 2130772201, 2130772202 };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] SignInButton = { 2130772216, 2130772217, 2130772218 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
