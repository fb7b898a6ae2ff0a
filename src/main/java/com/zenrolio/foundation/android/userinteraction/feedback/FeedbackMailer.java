/*
 * Builds and launches an email intent to send app feedback. The subject is formatted with the app
 * label and version name, and the body with the Android release and device model. Any failure to
 * start the intent is caught, logged and reported, so the caller gets nothing back.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zenrolio.App;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.utils.AppInfoUtils;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Locale;

public final class FeedbackMailer {

	public static void sendFeedbackEmail(Context context, String emailAddress) {
		FeedbackSubject subject = FeedbackSubject.appFeedback;
		// The subject string is a format pattern taking two arguments: the app label first, then
		// the version name.
		String subjectText = String.format(context.getString(subject.titleRes),
				AppInfoUtils.getAppLabel(context), AppInfoUtils.getPackageInfo(context).versionName);
		// For example, Android release 14 on a device model Pixel 8 gives "Android 14 Pixel 8"
		// followed by a newline.
		String bodyText = String.format(Locale.getDefault(), "Android %s %s\n", Build.VERSION.RELEASE, Build.MODEL);
		// A bodyRes of 0, the default from the one-argument FeedbackSubject constructor, skips the
		// template and sends the plain device line.
		if (subject.bodyRes > 0) {
            bodyText = String.format(context.getString(subject.bodyRes), bodyText);
		}
        // only email apps can handle this
		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("plain/text");
		emailIntent.setData(Uri.parse("mailto:" + emailAddress));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
		emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
		// Starting an activity from a non-Activity Context needs a new task, so this flag lets any
		// Context be passed in.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntentSafely(context, emailIntent);
	}

	public static void startIntentSafely(Context context, Intent intent) {

		Log logger = LogFactory.createLogger("IntentUtils", App.logLevel);

		try {
            // Marks the intent as allowed before launching it, so the detector is told first.
            UnwantedStartActivityDetector.allowStartActivity(intent);
            context.startActivity(intent);
		} catch (Throwable e) {
            logger.error((Object) "Failed to start intent", e);
			PlatformBase.getInstance().getLifetime().logException("Failed to start intent", e);
		}
	}

}
