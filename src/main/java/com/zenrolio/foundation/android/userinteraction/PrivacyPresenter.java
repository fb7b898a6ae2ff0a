/*
 * Turns each dialog callback into a timed analytics event carrying the current display count. It
 * keeps two values in the settings store: the accepted policy version and the number of displays.
 * Rejecting also cancels and closes the hosting activity.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;

import com.zenrolio.foundation.logging.Logger;

public class PrivacyPresenter
		implements PrivacyPolicyDialog.Callback
{
	private final Activity activity;
	private final Logger logger;
	private final PrivacySettings settings;

	public PrivacyPresenter(Activity activity, Logger logger, PrivacySettings settings)
	{
		this.activity = activity;
		this.logger = logger;
		this.settings = settings;
	}

	@Override
	public void onAccept()
	{
		// Only this callback can be overridden, and an override must call super to keep both the
		// event and the stored version of 1.
		logger.startTimedEvent(new PrivacyEvents.PrivacyEvent("Accept", Long.valueOf(settings.getDisplayCount())));
		settings.store.putInt("application.privacyPolicyAcceptedVersion", 1);
	}

	@Override
	public final void onReject()
	{
		logger.startTimedEvent(new PrivacyEvents.PrivacyEvent("Reject", Long.valueOf(settings.getDisplayCount())));
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public final void onViewPolicy()
	{
		logger.startTimedEvent(new PrivacyEvents.PrivacyEvent("View policy", Long.valueOf(settings.getDisplayCount())));
	}

	@Override
	public final void onDisplay()
	{
		logger.startTimedEvent(new PrivacyEvents.PrivacyEvent("Display", Long.valueOf(settings.getDisplayCount())));
		// The event is logged with the count before the increment. For example, a first display
		// logs 0 and stores 1.
		int displayCount = settings.getDisplayCount();
		settings.store.putInt("application.privacyPolicyDialogDisplayCount", displayCount + 1);
	}
}
