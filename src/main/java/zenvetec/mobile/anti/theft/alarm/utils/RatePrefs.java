/*
 * Turns off the rate reminder on exit by storing false under remindRateOnExit in the default
 * preferences; apply writes asynchronously.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class RatePrefs {

    public static void disableRateOnExit(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putBoolean("remindRateOnExit", false).apply();
    }
}
