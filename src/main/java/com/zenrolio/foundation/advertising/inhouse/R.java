package com.zenrolio.foundation.advertising.inhouse;

public final class R {
    public static final class anim {
        public static final int cross_promotion_fade_in = 0x7f05000a;
    }
    public static final class attr {
        public static final int buttonSize = 0x7f0100f8;
        public static final int circleCrop = 0x7f0100d6;
        public static final int colorScheme = 0x7f0100f9;
        public static final int imageAspectRatio = 0x7f0100d5;
        public static final int imageAspectRatioAdjust = 0x7f0100d4;
        public static final int scopeUris = 0x7f0100fa;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0d0079;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d0016;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0017;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0018;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0019;
        public static final int common_google_signin_btn_text_light = 0x7f0d007a;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d001a;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d001b;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d001c;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d001d;
        public static final int common_google_signin_btn_tint = 0x7f0d007b;
        public static final int cross_promotion_blue_text_color = 0x7f0d001e;
        public static final int cross_promotion_flashlight_background_color = 0x7f0d001f;
        public static final int cross_promotion_gray_background_color = 0x7f0d0020;
        public static final int cross_promotion_mirror_background_color = 0x7f0d0021;
        public static final int cross_promotion_mirror_text_color = 0x7f0d0022;
        public static final int cross_promotion_period_background_color = 0x7f0d0023;
        public static final int cross_promotion_period_text_color = 0x7f0d0024;
        public static final int cross_promotion_white_text_color = 0x7f0d0025;
    }
    public static final class dimen {
        public static final int max_text_size = 0x7f0a007d;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020080;
        public static final int common_google_signin_btn_icon_dark = 0x7f020081;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020082;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020083;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020084;
        public static final int common_google_signin_btn_icon_disabled = 0x7f020085;
        public static final int common_google_signin_btn_icon_light = 0x7f020086;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020087;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020088;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020089;
        public static final int common_google_signin_btn_text_dark = 0x7f02008a;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02008b;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02008c;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f02008d;
        public static final int common_google_signin_btn_text_disabled = 0x7f02008e;
        public static final int common_google_signin_btn_text_light = 0x7f02008f;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020090;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020091;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f020092;
        public static final int cross_promotion_calcplus_left = 0x7f0200a7;
        public static final int cross_promotion_calcu_left = 0x7f0200a8;
        public static final int cross_promotion_currency_left = 0x7f0200a9;
        public static final int cross_promotion_flashlight_left = 0x7f0200aa;
        public static final int cross_promotion_fraction_left = 0x7f0200ab;
        public static final int cross_promotion_mirror_left = 0x7f0200ac;
        public static final int cross_promotion_period_left = 0x7f0200ad;
        public static final int googleg_disabled_color_18 = 0x7f0200b4;
        public static final int googleg_standard_color_18 = 0x7f0200b5;
        public static final int performance_toast_green = 0x7f0200ed;
        public static final int performance_toast_red = 0x7f0200ee;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0e002f;
        public static final int adjust_width = 0x7f0e0030;
        public static final int auto = 0x7f0e003f;
        public static final int cross_promotion_app_name = 0x7f0e00b2;
        public static final int cross_promotion_background = 0x7f0e00b0;
        public static final int cross_promotion_install_view = 0x7f0e00b3;
        public static final int cross_promotion_left_image = 0x7f0e00b1;
        public static final int dark = 0x7f0e0040;
        public static final int icon_only = 0x7f0e003c;
        public static final int light = 0x7f0e0041;
        public static final int none = 0x7f0e001b;
        public static final int standard = 0x7f0e003d;
        public static final int wide = 0x7f0e003e;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0f000d;
    }
    public static final class layout {
        public static final int cross_promotion_banner_layout = 0x7f040025;
    }
    public static final class raw {
        public static final int ads_gtm_t8rhmz_v46 = 0x7f060000;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f070013;
        public static final int common_google_play_services_enable_text = 0x7f070014;
        public static final int common_google_play_services_enable_title = 0x7f070015;
        public static final int common_google_play_services_install_button = 0x7f070016;
        public static final int common_google_play_services_install_text = 0x7f070017;
        public static final int common_google_play_services_install_title = 0x7f070018;
        public static final int common_google_play_services_notification_ticker = 0x7f070019;
        public static final int common_google_play_services_unknown_issue = 0x7f07001a;
        public static final int common_google_play_services_unsupported_text = 0x7f07001b;
        public static final int common_google_play_services_update_button = 0x7f07001c;
        public static final int common_google_play_services_update_text = 0x7f07001d;
        public static final int common_google_play_services_update_title = 0x7f07001e;
        public static final int common_google_play_services_updating_text = 0x7f07001f;
        public static final int common_google_play_services_wear_update_text = 0x7f070020;
        public static final int common_open_on_phone = 0x7f070021;
        public static final int common_signin_button_text = 0x7f070022;
        public static final int common_signin_button_text_long = 0x7f070023;
        public static final int cross_promotion_calcplus = 0x7f070046;
        public static final int cross_promotion_calcu = 0x7f070047;
        public static final int cross_promotion_converter = 0x7f070048;
        public static final int cross_promotion_flashlight = 0x7f0700a8;
        public static final int cross_promotion_fraction = 0x7f070049;
        public static final int cross_promotion_install_text = 0x7f070024;
        public static final int cross_promotion_mirror = 0x7f07004a;
        public static final int cross_promotion_period = 0x7f070093;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f0100d4, 0x7f0100d5, 0x7f0100d6 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f0100f8, 0x7f0100f9, 0x7f0100fa };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
