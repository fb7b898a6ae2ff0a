/*
 * Runs a two-step rating prompt in an activity that slides up and can be full screen.
 * showRatingIfNeeded decides whether to launch it, marks it shown and passes its settings as
 * extras, which onCreate reads back before inflating the themed layout. A first click moves to a
 * positive or negative confirm state. A second click opens the store, starts a feedback email, or
 * dismisses, and each of these logs an event. Any click leaves RESULT_OK, and back leaves
 * RESULT_CANCELED.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.platform.AndroidPlatform;
import com.zenrolio.foundation.android.settings.AppSettings;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackMailer;
import com.zenrolio.foundation.android.utils.NetworkHelper;
import com.zenrolio.foundation.android.utils.TextFitter;
import com.zenrolio.foundation.android.utils.ViewUtils;
import com.zenrolio.foundation.logging.Logger;

public class RatingActivity extends BaseRatingActivity
{
    /**
     * Integer states for the click handler. currentState starts at STATE_INITIAL and moves only
     * from there to one of the two confirm states.
     */
    private static final class FeedbackState
    {

        public static final int STATE_INITIAL;
        public static final int STATE_POSITIVE_CONFIRM;
                  
        public static final int STATE_NEGATIVE_CONFIRM;
        private static final int mValues[];


        static 
        {
            STATE_INITIAL = 1;
            STATE_POSITIVE_CONFIRM = 2;
            STATE_NEGATIVE_CONFIRM = 3;
            mValues = (new int[] {
                STATE_INITIAL, STATE_POSITIVE_CONFIRM, STATE_NEGATIVE_CONFIRM
            });
		}
	}

	/**
	 * Inputs for showRatingIfNeeded. The short constructor uses no title bar, the application
	 * delegate's settings and a new SettingsContainer.
	 */
	public static class Config
	{

        final Intent storeIntent;
        final int styleId;
        final boolean showTitlebar;
        final String feedbackEmail;
        final boolean useAltThreshold;
        AppSettings appSettings;
        SettingsContainer prefs;

		public Config(Intent storeIntent, int styleId, String feedbackEmail, boolean useAltThreshold)
		{
			this(storeIntent, styleId, false, feedbackEmail, ApplicationDelegateBase.getInstance().settings, new SettingsContainer(), useAltThreshold);
		}

		public Config(Intent storeIntent, int styleId, boolean showTitlebar, String feedbackEmail, AppSettings appSettings, SettingsContainer prefs, boolean useAltThreshold)
		{
			this.storeIntent = storeIntent;
			this.styleId = styleId;
			this.showTitlebar = showTitlebar;
			this.feedbackEmail = feedbackEmail;
			this.useAltThreshold = useAltThreshold;
			this.appSettings = appSettings;
			this.prefs = prefs;
		}
	}

	private int currentState = FeedbackState.STATE_INITIAL;
	private Intent storeIntent;
	private String feedbackEmail;
	private RelativeLayout hollowSpaceLayout;
	private Logger analytics;

	/**
	 * Returns true only when the screen was launched. That needs no recorded unhandled exception,
	 * no earlier display, a store rating flag of 0 or less, a network, and at least 4 launches.
	 * For example, 5 launches with every other check passing starts the activity.
	 */
	public static boolean showRatingIfNeeded(Activity activity, Config config)
	{
		int launchCount = config.appSettings.getLaunchCount();
		boolean allowed = !config.appSettings.hasUnhandledException() && !config.prefs.settings.getBoolean("RATING_SCREEN_DISPLAYED", false)
				&& config.prefs.settings.getInt("SET_STORE_RATING", 0) <= 0 && NetworkHelper.isNetworkAvailable();
		// Both threshold modes use the same launch count
		boolean shown = config.useAltThreshold ? allowed && launchCount >= 4 : allowed && launchCount >= 4;
		if (shown)
		{
			// The flag is written before launch, so any later call returns false even if the user
			// never answers.
			config.prefs.settings.putBoolean("RATING_SCREEN_DISPLAYED", true);
			Intent intent = new Intent(activity, RatingActivity.class);
			intent.putExtra("feedback_email", config.feedbackEmail);
			intent.putExtra("store_intent", config.storeIntent);
			intent.putExtra("style_id", config.styleId);
			intent.putExtra("show_titlebar", config.showTitlebar);
			UnwantedStartActivityDetector.allowStartActivity(intent);
			// Request code 9001 lets the caller match the result. The slide-up enter animation
			// pairs with the slide-down exit in finish.
			activity.startActivityForResult(intent, 9001);
			activity.overridePendingTransition(InteractionResources.Anims.rating_anim_show_slide_up, 0);
		}
		return shown;
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Intent intent = getIntent();
		feedbackEmail = intent.getStringExtra("feedback_email");
		storeIntent = intent.getParcelableExtra("store_intent");
		// Defaults to -1 when no style is given, and the value goes straight to the theme wrapper
		// below.
		int styleId = intent.getIntExtra("style_id", -1);
		if (!intent.getBooleanExtra("show_titlebar", false))
		{
			// Full screen when no title bar is wanted
			Window window = getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(layoutParams);
		}
		setContentView(LayoutInflater.from(new ContextThemeWrapper(this, styleId)).inflate(InteractionResources.Layouts.activity_rating, null));
		analytics = AndroidPlatform.getInstance().getLifetime();
		hollowSpaceLayout = (RelativeLayout)findViewById(InteractionResources.Ids.rating_layout_hollow_space);
		mainPopupContent = (LinearLayout)findViewById(InteractionResources.Ids.rating_main_popup_content);
		// Fitting is deferred until layout. The sets it reads are filled by registerViews later in
		// this method.
		ViewUtils.runWhenLaidOut(mainPopupContent, new Runnable() {
			@Override
			public final void run()
			{
				// All buttons and texts get one shared pixel size: the smallest fitted button
				// size, capped at the default. Example: default 18px with buttons fitting 16 and
				// 14 gives 14 for all.
				float size = getResources().getDimension(InteractionResources.Dimens.rating_default_text_size);
				for (TextView button : buttonViews)
				{
					// Fits the text each button holds at that moment, so texts set later by clicks
					// keep this size.
					size = Math.min(TextFitter.computeTextSizeForText(button, button.getText(), textSizeMode), size);
				}

				for (TextView button : buttonViews)
				{
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				}

				for (TextView text : textViews)
				{
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				}
			}
        });
        // Each orientation has its own weights.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // The hollow space and the popup split the screen height by these resource weights.
            hollowSpaceLayout.setLayoutParams(createWeightedLayoutParams(InteractionResources.Integers.rating_layout_top_space_weight_land));
            mainPopupContent.setLayoutParams(createWeightedLayoutParams(InteractionResources.Integers.rating_layout_weight_land));
        } else
        {
            hollowSpaceLayout.setLayoutParams(createWeightedLayoutParams(InteractionResources.Integers.rating_layout_top_space_weight_port));
            mainPopupContent.setLayoutParams(createWeightedLayoutParams(InteractionResources.Integers.rating_layout_weight_port));
        }
        setDialogTexts(getString(InteractionResources.Strings.rating_dialog_message), getString(InteractionResources.Strings.rating_positive_btn_text), getString(InteractionResources.Strings.rating_negative_btn_text));
        // The separate feedback button is hidden, so feedback is reached through the negative
        // confirm state.
        findViewById(InteractionResources.Ids.rating_btn_rating_feedback).setVisibility(View.GONE);
        // Only these three views get this activity as click listener and take the shared text
        // size.
        registerViews(new int[] {
            InteractionResources.Ids.rating_btn_rating_no, InteractionResources.Ids.rating_btn_rating_yes
        }, new int[] {
            InteractionResources.Ids.rating_text_rating_prompt
        });
        // The prompt is at least a fifth of the screen height. For example, a 1920px screen gives
        // 384px.
        findViewById(InteractionResources.Ids.rating_text_rating_prompt).setMinimumHeight((int)(0.2D * getResources().getDisplayMetrics().heightPixels));
    }

	private void setDialogTexts(String message, String yesText, String noText)
	{
		((TextView)findViewById(InteractionResources.Ids.rating_text_rating_prompt)).setText(message);
		((TextView)findViewById(InteractionResources.Ids.rating_btn_rating_yes)).setText(yesText);
		((TextView)findViewById(InteractionResources.Ids.rating_btn_rating_no)).setText(noText);
	}

	/**
	 * finish runs first so the exit animation starts, then the feedback event is logged and the
	 * feedback email is started with the stored address.
	 */
	private void finishWithFeedback()
	{
		finish();
		analytics.startTimedEvent(RatingEvents.shareFeedback);
		FeedbackMailer.sendFeedbackEmail(this, feedbackEmail);
	}

	@Override
	public void onClick(View view)
	{
		// Every click sets RESULT_OK, so the caller sees OK even after a dismiss from a confirm
		// state.
		setResult(RESULT_OK);
		int id = view.getId();
		if (id == InteractionResources.Ids.rating_btn_rating_yes)
		{
			if (currentState == FeedbackState.STATE_INITIAL)
			{
				setDialogTexts(getString(InteractionResources.Strings.positive_rate_message), getString(InteractionResources.Strings.positive_rate_ok_btn_text), getString(InteractionResources.Strings.positive_rate_no_btn_text));
				currentState = FeedbackState.STATE_POSITIVE_CONFIRM;
			}
			else
			if (currentState == FeedbackState.STATE_POSITIVE_CONFIRM)
			{
				setResult(RESULT_OK);
				finish();
				// The store opens only if some activity resolves the intent. Otherwise the screen
				// closes without logging the rate event.
				if (storeIntent.resolveActivity(getPackageManager()) != null)
				{
					analytics.startTimedEvent(RatingEvents.rate);
					FeedbackMailer.startIntentSafely(this, storeIntent);
				}
			}
			else
			{
				// Yes in the negative confirm state starts feedback.
				finishWithFeedback();
			}
		}
		else
		if (id == InteractionResources.Ids.rating_btn_rating_no)
		{
			if (currentState == FeedbackState.STATE_INITIAL)
			{
				setDialogTexts(getString(InteractionResources.Strings.negative_rate_message), getString(InteractionResources.Strings.negative_rate_ok_btn_text), getString(InteractionResources.Strings.negative_rate_no_btn_text));
				currentState = FeedbackState.STATE_NEGATIVE_CONFIRM;
			}
			else
			{
				// A second no dismisses the screen, and the event names which confirm state was
				// dismissed.
				if (currentState == FeedbackState.STATE_NEGATIVE_CONFIRM)
				{
					analytics.startTimedEvent(RatingEvents.dismissShareFeedback);
				}
				else
				if (currentState == FeedbackState.STATE_POSITIVE_CONFIRM)
				{
					analytics.startTimedEvent(RatingEvents.dismissRate);
				}
				finish();
			}
		}
		else
		if (id == InteractionResources.Ids.rating_btn_rating_feedback)
		{
			// This button is hidden and not registered in onCreate, so this branch runs only if it
			// is shown and given this listener elsewhere.
			finishWithFeedback();
		}
	}
}
