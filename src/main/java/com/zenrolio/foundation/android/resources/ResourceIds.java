/*
 * Collects Android resource identifiers as int constants in three nested holders: string ids,
 * layout ids and view ids. Every field has a constant initializer, so its value is inlined into
 * each class that reads it. Editing a value here therefore reaches those classes only when they
 * are recompiled.
 */
package com.zenrolio.foundation.android.resources;

/**
 * Final holder with no members of its own; only its nested classes carry values.
 */
public final class ResourceIds {

    /**
     * String ids grouped by name prefix. The groups are not in numeric order: the negative_rate
     * group is numerically below the positive_rate group listed before it.
     */
    public static final class StringIds {

        /**
         * Six consecutive values, rising in the same alphabetical order as the names.
         */
        public static final int privacy_dialog_accept = 2131165248;
        public static final int privacy_dialog_exit = 2131165249;
        public static final int privacy_dialog_link = 2131165250;
        public static final int privacy_dialog_message1 = 2131165251;
        public static final int privacy_dialog_message2 = 2131165252;
        public static final int privacy_dialog_title = 2131165253;

        public static final int positive_rate_message = 2131165242;
        public static final int positive_rate_no_btn_text = 2131165243;
        public static final int positive_rate_ok_btn_text = 2131165244;

        public static final int negative_rate_message = 2131165239;
        public static final int negative_rate_no_btn_text = 2131165240;
        public static final int negative_rate_ok_btn_text = 2131165241;

        public static final int rating_dialog_message = 2131165245;
        public static final int rating_negative_btn_text = 2131165246;
        public static final int rating_positive_btn_text = 2131165247;

        public static final int feedback_intent_email_subject_app_feedback = 2131165236;
        public static final int feedback_intent_email_subject_app_problem = 2131165237;
        public static final int feedback_intent_email_subject_app_suggestion = 2131165238;

        public static final int info_screen_about_credits = 2131165259;
        public static final int info_screen_about_tab = 2131165260;
        public static final int info_screen_about_version = 2131165261;
        public static final int info_screen_moreAppsButton = 2131165262;
        public static final int info_screen_send_feedback = 2131165263;
        public static final int info_screen_shareButtonText = 2131165264;
        public static final int info_screen_upgrade = 2131165265;
        public static final int info_screen_upgrade_ad_description = 2131165266;

        public static final int permission_manager_ask_again = 2131165267;
        public static final int permission_manager_settings = 2131165268;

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
        /**
         * Kept apart from the feedback_intent_ subjects, and its value lies outside the run the
         * rest of this holder uses.
         */
        public static final int email_subject_app_feedback = 2131165330;
    }

    /**
     * Layout ids, all in a different numeric range from the string and view ids. The shared int
     * type alone does not stop the kinds being mixed up.
     */
    public static final class LayoutIds {

        public static final int activity_rating = 2130968609;
        public static final int item_app = 2130968619;
        public static final int promoted_apps_view = 2130968637;
        public static final int privacy_policy_dialog = 2130968636;

        public static final int info_view_layout = 2130968618;
        public static final int about_card_layout = 2130968603;
        public static final int upgrade_banner_layout = 2130968644;
        public static final int cross_promotion_layout = 2130968614;
    }

    /**
     * View ids. Within the rating group the values do not follow listing order; the yes button has
     * the lowest of the three button ids.
     */
    public static final class ViewIds {

        public static final int rating_btn_rating_feedback = 2131624105;
        public static final int rating_btn_rating_no = 2131624106;
        public static final int rating_btn_rating_yes = 2131624104;
        public static final int rating_layout_hollow_space = 2131624101;
        public static final int rating_main_popup_content = 2131624103;
        public static final int rating_text_rating_prompt = 2131624102;

        public static final int privacy_policy_link = 2131624177;
        public static final int privacy_policy_title = 2131624176;

        public static final int version_text = 2131624053;
        public static final int credits_btn = 2131624054;
        public static final int send_feedback_btn = 2131624055;

        public static final int upgrade_container = 2131624184;

        public static final int info_view_content = 2131624133;

        public static final int promoted_apps_container = 2131624135;
        public static final int about_card_container = 2131624136;
        public static final int note_card_container = 2131624134;
        public static final int upgrade_banner = 2131624132;

        public static final int upgrade_btn = 2131624186;
        public static final int upgrade_message = 2131624185;

        /**
         * Four consecutive values, rising in the order the fields are listed.
         */
        public static final int appIcon = 2131624137;
        public static final int appTitle = 2131624138;
        public static final int appDeveloper = 2131624139;
        public static final int appRating = 2131624140;

        public static final int logo = 2131624116;
        public static final int apps_grid = 2131624117;
        public static final int share_app_button = 2131624118;
        public static final int more_apps_button = 2131624119;

        /**
         * The name promoted_apps_view also appears in LayoutIds with a different value. The holder
         * used decides which kind of id is meant.
         */
        public static final int promoted_apps_view = 2131624178;
        /**
         * From here down the values lie in a lower numeric run than the view ids above, and they
         * are not in the order the fields are listed.
         */
        public static final int none = 2131623963;
        public static final int wide = 2131623998;
        public static final int standard = 2131623997;
        public static final int icon_only = 2131623996;
        public static final int auto = 2131623999;
        public static final int dark = 2131624000;
        public static final int light = 2131624001;
        public static final int adjust_width = 2131623984;
        public static final int adjust_height = 2131623983;
    }
}
