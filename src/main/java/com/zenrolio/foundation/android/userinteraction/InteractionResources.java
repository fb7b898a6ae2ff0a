/*
 * Gathers the library's Android resource IDs into nested classes, one class per resource kind, and
 * each field copies the R entry of the same name. Other code reads these constants instead of R
 * directly; FeedbackSubject, for example, takes its subject strings from here. Any resource named
 * here must exist in R, or this class does not compile. The classes hold only these values and
 * have no methods.
 */
package com.zenrolio.foundation.android.userinteraction;

/**
 * Class-collector of all resources ID used in this library (custom strings, layouts, dimensions, ids, integers, animations).
 */
public final class InteractionResources {

	/**
	 * String resource IDs, grouped by the dialog or feature that uses them by name prefix. The
	 * three feedback_intent subjects are the ones FeedbackSubject wraps, and FeedbackMailer
	 * formats them with the app label and version name as arguments.
	 */
	public static final class Strings {
        public static final int rating_dialog_message = R.string.rating_dialog_message;
        public static final int rating_negative_btn_text = R.string.rating_negative_btn_text;
        public static final int rating_positive_btn_text = R.string.rating_positive_btn_text;

        /**
         * The positive and negative groups each pair one message with two button labels, the same
         * message-plus-two-buttons shape as the rating group above.
         */
        public static final int positive_rate_message = R.string.positive_rate_message;
        public static final int positive_rate_no_btn_text = R.string.positive_rate_no_btn_text;
        public static final int positive_rate_ok_btn_text = R.string.positive_rate_ok_btn_text;

        public static final int negative_rate_message = R.string.negative_rate_message;
        public static final int negative_rate_no_btn_text = R.string.negative_rate_no_btn_text;
        public static final int negative_rate_ok_btn_text = R.string.negative_rate_ok_btn_text;

        public static final int feedback_intent_email_subject_app_feedback = R.string.feedback_intent_email_subject_app_feedback;
        public static final int feedback_intent_email_subject_app_problem = R.string.feedback_intent_email_subject_app_problem;
        public static final int feedback_intent_email_subject_app_suggestion = R.string.feedback_intent_email_subject_app_suggestion;

        public static final int permission_manager_ask_again = R.string.permission_manager_ask_again;
        public static final int permission_manager_settings = R.string.permission_manager_settings;

        public static final int privacy_dialog_title = R.string.privacy_dialog_title;
        public static final int privacy_dialog_message1 = R.string.privacy_dialog_message1;
        public static final int privacy_dialog_message2 = R.string.privacy_dialog_message2;
        public static final int privacy_dialog_link = R.string.privacy_dialog_link;
        public static final int privacy_dialog_accept = R.string.privacy_dialog_accept;
        public static final int privacy_dialog_exit = R.string.privacy_dialog_exit;

        /**
         * This is a separate ID from feedback_intent_email_subject_app_feedback; FeedbackMailer
         * reads the feedback_intent one through FeedbackSubject.appFeedback, not this one.
         */
        public static final int email_subject_app_feedback = R.string.email_subject_app_feedback;
    }

    /**
     * Layout resource IDs; inflating them is left to the dialog or activity code that uses them.
     */
    public static final class Layouts {
        public static final int privacy_policy_dialog = R.layout.privacy_policy_dialog;
        public static final int activity_rating = R.layout.activity_rating;
    }

    /**
     * View IDs for finding child views; a lookup only succeeds inside a layout that declares the
     * matching ID.
     */
    public static final class Ids {
        public static final int rating_layout_hollow_space = R.id.rating_layout_hollow_space;
        public static final int rating_main_popup_content = R.id.rating_main_popup_content;
        public static final int rating_text_rating_prompt = R.id.rating_text_rating_prompt;
        public static final int rating_btn_rating_yes = R.id.rating_btn_rating_yes;
        public static final int rating_btn_rating_no = R.id.rating_btn_rating_no;
        public static final int rating_btn_rating_feedback = R.id.rating_btn_rating_feedback;

        public static final int privacy_policy_title = R.id.privacy_policy_title;
        public static final int privacy_policy_link = R.id.privacy_policy_link;
    }

    /**
     * Dimension resource IDs, not sizes: callers must resolve them through Resources to get an
     * actual value.
     */
    public static final class Dimens {
        public static final int rating_default_text_size = R.dimen.rating_default_text_size;
        public static final int max_text_size = R.dimen.max_text_size;
    }

    /**
     * Integer resource IDs for layout weights, with port and land variants plus title and content
     * weights for both the rating and feedback layouts; each field stores the ID, not the weight.
     */
    public static final class Integers {
        public static final int rating_layout_weight_port = R.integer.rating_layout_weight_port;
        public static final int rating_layout_weight_land = R.integer.rating_layout_weight_land;
        public static final int rating_layout_top_space_weight_port = R.integer.rating_layout_top_space_weight_port;
        public static final int rating_layout_top_space_weight_land = R.integer.rating_layout_top_space_weight_land;
        public static final int rating_layout_list_title_weight = R.integer.rating_layout_list_title_weight;
        public static final int rating_layout_list_content_weight = R.integer.rating_layout_list_content_weight;

        public static final int feedback_layout_weight_port = R.integer.feedback_layout_weight_port;
        public static final int feedback_layout_weight_land = R.integer.feedback_layout_weight_land;
        public static final int feedback_layout_top_space_weight_port = R.integer.feedback_layout_top_space_weight_port;
        public static final int feedback_layout_top_space_weight_land = R.integer.feedback_layout_top_space_weight_land;
        public static final int feedback_layout_list_title_weight = R.integer.feedback_layout_list_title_weight;
        public static final int feedback_layout_list_content_weight = R.integer.feedback_layout_list_content_weight;
	}
	
    /**
     * Animation resource IDs, named for sliding a view down to hide it and up to show it.
     */
    public static final class Anims {
        public static final int rating_anim_hide_slide_down = R.anim.rating_anim_hide_slide_down;
        public static final int rating_anim_show_slide_up = R.anim.rating_anim_show_slide_up;
    }

}
