/*
 * Reacts to the charger being plugged in by posting a maximum-priority notification that offers
 * ways to arm the alarm. Three broadcast PendingIntents all target NotificationActionReceiver,
 * each with an action code in its extras. Tapping the body opens the app, one button arms charger
 * mode, and the other arms motion mode, or motion and charger together when both stored detector
 * preferences are on. After posting, the same notification id is handed to
 * NotificationHelper.cancelDelayed. enableReceiver and disableReceiver switch the manifest
 * component on or off, which decides whether the system delivers the plug-in broadcast at all.
 */
package zenvetec.mobile.anti.theft.alarm.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.utils.NotificationHelper;

public class ConnectedPowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String action = intent.getAction();
        // The null check comes first so equals is never called on a null action. Any other
        // broadcast is ignored.
        if (action == null || !action.equals(Intent.ACTION_POWER_CONNECTED)) return;

        final NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // prepare 'open app' pending intent
        Intent openAppIntent = new Intent(context, NotificationActionReceiver.class);
        openAppIntent.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION, NotificationActionReceiver.ACTION_OPEN_APP);
        // Request codes 3, 1 and 2 keep the three PendingIntents apart: intents that differ only
        // in their extras would otherwise match and share one PendingIntent. FLAG_CANCEL_CURRENT
        // replaces any earlier match so its extras are current.
        PendingIntent openAppAction = PendingIntent.getBroadcast(context, 3,
                openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // prepare charger mode pending intent
        Intent chargerIntent = new Intent(context, NotificationActionReceiver.class);
        chargerIntent.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION, NotificationActionReceiver.ACTION_ACTIVATE_CHARGER_MODE);
        PendingIntent chargerAction = PendingIntent.getBroadcast(context, 1,
                chargerIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // prepare 'enable motion detector' pending intent
        int actionLabel;
        int actionIcon;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The defaults are motion on and charger off, so with no saved choice the second button
        // offers motion mode alone.
        boolean motionEnabled = preferences.getBoolean("motionDetectorOn", true);
        boolean chargerEnabled = preferences.getBoolean("chargerDetectorOn", false);
        Intent motionIntent = new Intent(context, NotificationActionReceiver.class);
        // The combined action needs both flags true. For example, motion true with charger false
        // takes this branch and offers motion mode only.
        if (!motionEnabled || !chargerEnabled)
        {
            actionLabel = R.string.motion_mode_label;
            actionIcon = R.drawable.ic_notif_motion_action;
            motionIntent.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION,
                    NotificationActionReceiver.ACTION_ACTIVATE_MOTION_MODE);
        }
        else
        {
            actionLabel = R.string.notification_action_both;
            actionIcon = R.drawable.ic_notif_motion_and_power_action;
            motionIntent.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION,
                    NotificationActionReceiver.ACTION_ACTIVATE_MOTION_AND_CHARGER_MODE);
        }
        PendingIntent motionAction = PendingIntent.getBroadcast(context, 2,
                motionIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setShowWhen(false)
                        .setContentText(context.getString(R.string.notification_text))
                        .setContentIntent(openAppAction)
                        .setSmallIcon(R.drawable.ic_stat_notif)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setTicker(context.getString(R.string.charging_notification_ticker));


        builder.addAction(R.drawable.ic_notif_power_action, context.getString(R.string.charger_mode_label), chargerAction);
        builder.addAction(actionIcon, context.getString(actionLabel), motionAction);

        // Id 0 is reused, so each new charger event replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());
        // Passes the same id 0, so the delayed cancellation targets the notification just posted.
        NotificationHelper.cancelDelayed(30, 0, notificationManager);
    }

    /**
     * DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    public static void enableReceiver(final Context context){
        ComponentName receiver = new ComponentName(context, ConnectedPowerReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Once disabled, the receiver gets no plug-in broadcasts until enableReceiver runs again.
     */
    public static void disableReceiver(final Context context){
        ComponentName receiver = new ComponentName(context, ConnectedPowerReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
