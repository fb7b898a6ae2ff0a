/*
 * Base for rating screens that slide down when closed. Subclasses register button and text views
 * by id. Each registered view gets this activity as its click listener and is kept in a set, so
 * later code can give all of them one text size using the Condensed fit mode.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.utils.TextFitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseRatingActivity extends Activity implements View.OnClickListener {
	protected LinearLayout mainPopupContent;
	Set<TextView> buttonViews;
	Set<TextView> textViews;
	TextFitter.FitOptions textSizeMode;

	public BaseRatingActivity() {
		buttonViews = new HashSet<TextView>();
		textViews = new HashSet<TextView>();
		textSizeMode = TextFitter.FitOptions.Condensed;
	}

	@Override
	public void onBackPressed() {
		// Back counts as a cancel. The result is set before finish, so the caller receives
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so the hide animation replaces the default exit. The 0 means no
		// enter animation for the screen underneath.
		overridePendingTransition(0, InteractionResources.Anims.rating_anim_hide_slide_down);
	}

	/**
	 * A height of 0 with a weight from an integer resource lets the parent split its height by
	 * weight. For example, weights 1 and 3 give a quarter and three quarters.
	 */
	protected final LinearLayout.LayoutParams createWeightedLayoutParams(int resId) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, getResources().getInteger(resId));
	}
	
	protected final void registerViews( int[] buttonIds, int[] textIds) {
		buttonViews.addAll(findAndBindViews(buttonIds));
		textViews.addAll(findAndBindViews(textIds));
	}

	private List<TextView> findAndBindViews(int[] ids) {
		ArrayList<TextView> list = new ArrayList<TextView>();
		// A null id array adds nothing to the sets.
		if (ids != null) {
			for (int i : ids) {
				TextView tv = (TextView) findViewById(i);
				list.add(tv);
				tv.setOnClickListener(this);
			}
		}

		return list;
	}
}
