/*
 * Pairs an email subject string resource with an optional body template resource, and offers three
 * preset subjects that FeedbackMailer reads when building its intent.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import com.zenrolio.foundation.android.userinteraction.InteractionResources;

public final class FeedbackSubject {

	public static final FeedbackSubject appFeedback =
			new FeedbackSubject(InteractionResources.Strings.feedback_intent_email_subject_app_feedback);

	public static final FeedbackSubject appProblem =
			new FeedbackSubject(InteractionResources.Strings.feedback_intent_email_subject_app_problem);

	public static final FeedbackSubject appSuggestion =
			new FeedbackSubject(InteractionResources.Strings.feedback_intent_email_subject_app_suggestion);

	final int titleRes;
	final int bodyRes;

	/**
	 * Sets bodyRes to 0, which FeedbackMailer's bodyRes > 0 check treats as "no body template".
	 */
	public FeedbackSubject(int titleRes) {
		this(titleRes, 0);
	}

	public FeedbackSubject(int titleRes, int bodyRes) {
		this.titleRes = titleRes;
		this.bodyRes = bodyRes;
	}
}
