/*
 * Raises the alarm when the charger is unplugged by delegating to AlarmController.showAlarm. Like
 * the plug-in receiver, it checks the action itself. Its static helpers enable or disable the
 * receiver component, which controls whether unplug events reach it at all.
 */
package zenvetec.mobile.anti.theft.alarm.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;

public class DisconnectedPowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String action = intent.getAction();
        // Any other action, or none, returns early, so an unrelated broadcast cannot show the
        // alarm.
        if (action == null || !action.equals(Intent.ACTION_POWER_DISCONNECTED)) return;

        AlarmController.showAlarm(context);
    }

    public static void enableReceiver(final Context context){
        ComponentName receiver = new ComponentName(context, DisconnectedPowerReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void disableReceiver(final Context context){
        ComponentName receiver = new ComponentName(context, DisconnectedPowerReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
