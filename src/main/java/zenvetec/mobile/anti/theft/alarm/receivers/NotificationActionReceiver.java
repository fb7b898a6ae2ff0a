/*
 * Carries out the action picked from a notification. The integer extra under NOTIFICATION_ACTION
 * selects one of five cases: opening MainActivity, arming motion mode, charger mode or both
 * through AlarmController, or cancelling the alarm. Cancelling goes through AlarmActivity when a
 * PIN or pattern is required, and deactivates directly otherwise.
 */
package zenvetec.mobile.anti.theft.alarm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import zenvetec.mobile.anti.theft.alarm.activities.AlarmActivity;
import zenvetec.mobile.anti.theft.alarm.activities.MainActivity;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmApplication;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;

public class NotificationActionReceiver extends BroadcastReceiver {
    /**
     * Extra key shared with ConnectedPowerReceiver, which fills it in when building its
     * PendingIntents.
     */
    public static final String NOTIFICATION_ACTION = "notification_action";

    public static final int ACTION_ACTIVATE_MOTION_MODE = 0;
    public static final int ACTION_ACTIVATE_CHARGER_MODE = 1;
    public static final int ACTION_ACTIVATE_MOTION_AND_CHARGER_MODE = 2;
    public static final int ACTION_OPEN_APP = 3;
    public static final int ACTION_CANCEL_ALARM = 5;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final Bundle extras = intent.getExtras();
        // With no extras nothing happens. With extras but no NOTIFICATION_ACTION key, getInt
        // returns 0, which selects ACTION_ACTIVATE_MOTION_MODE.
        if (extras != null)
        {
            // Delay passed to activateWithDelay for both motion variants. Charger-only mode calls
            // activate and gets no delay.
            final long countdownDelay = 9600;
            switch (extras.getInt(NOTIFICATION_ACTION))
            {
                case ACTION_OPEN_APP:
                {
                final Intent openActivity = new Intent(context, MainActivity.class);
                // A new task is required because the activity is started from the application
                // context, not from an activity.
                openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmApplication.getInstance().startActivity(openActivity);
                break;
                }

                case ACTION_ACTIVATE_MOTION_MODE:
                AlarmController.activateWithDelay(context, true, false, countdownDelay);
                break;

                case ACTION_ACTIVATE_MOTION_AND_CHARGER_MODE:
                AlarmController.activateWithDelay(context, true, true, countdownDelay);
                break;


                case ACTION_ACTIVATE_CHARGER_MODE:
                AlarmController.activate(context, false, true);
                break;

                case ACTION_CANCEL_ALARM:
                {
                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // Either a PIN or a pattern lock forces confirmation before the alarm stops.
                final boolean requirePinCode = sp.getBoolean("requirePin", false) ||
                                               sp.getBoolean("requirePattern", false);
                if (requirePinCode)
                {
                    // start alarm activity where the cancellation confirmation screen is shown
                    Intent openActivity = new Intent(context, AlarmActivity.class);
                    openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openActivity.putExtra("cancelling", true);
                    AlarmApplication.getInstance().startActivity(openActivity);
                }
                else
                {
                    // No lock is configured, so the alarm turns off at once.
                    AlarmController.deactivate(context);
                }

                break;
                }
            }
        }
    }
}
