/*
 * Arms and disarms the alarm through static state shared across the app. activateWithDelay shows a
 * countdown notification and then calls activate, which starts the motion service and/or the power
 * receiver and shows the armed notification. deactivate and showAlarm both go through stopAll,
 * which stops both, cancels any countdown and clears notifications 0, 1 and 2. State changes are
 * posted as StateChange events on the shared bus.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;

import com.squareup.otto.Bus;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.activities.AlarmActivity;
import zenvetec.mobile.anti.theft.alarm.state.StateChange;
import zenvetec.mobile.anti.theft.alarm.receivers.DisconnectedPowerReceiver;
import zenvetec.mobile.anti.theft.alarm.receivers.NotificationActionReceiver;
import zenvetec.mobile.anti.theft.alarm.services.MotionDetectorService;

public abstract class AlarmController {
    /**
     * Process-wide flags. activated is set only by showAlarm and cleared by deactivate, while the
     * running flags follow what activate started and what stopAll stopped.
     */
    public static boolean activated, motionDetectorRunning, powerReceiverRunning;

    /**
     * The pending countdown, or null when none runs; it is kept so that a new countdown or stopAll
     * can cancel it.
     */
    public static CountDownTimer countDownTimer;

    public static void activateWithDelay(final Context context, final boolean motion, final boolean power, final long delay) {
        // The manager and builder go into NotificationHelper's package-private fields because the
        // timer callbacks below reuse them on every tick.
        NotificationHelper.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.notificationManager.cancel(0);
        final Intent activationReceiverIntent = new Intent(context, NotificationActionReceiver.class);
        activationReceiverIntent.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION, NotificationActionReceiver.ACTION_CANCEL_ALARM);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier broadcast built the same
        // way, including the one activate builds.
        final PendingIntent activationReceiverPendingIntent = PendingIntent.getBroadcast(context, 0, activationReceiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle("Alarm will be activated in 10 seconds")
                .setContentText(context.getString(R.string.tap_to_stop))
                .setSmallIcon(R.drawable.ic_stat_notif);
        // Tapping the countdown and swiping it away both send the same ACTION_CANCEL_ALARM broadcast.
        notificationBuilder.setDeleteIntent(activationReceiverPendingIntent);
        notificationBuilder.setContentIntent(activationReceiverPendingIntent);

        // The fixed title is only the initial text; the first tick rewrites it from the real
        // delay.
        NotificationHelper.builder = notificationBuilder.setWhen(0L);
        final Bus bus = AnalyticsHolder.getBus();
        // One StateChange object is reused: each tick overwrites millisUntilFinished and sends it
        // again.
        final StateChange stateChange = new StateChange(-1L);
        bus.post(stateChange);

        // Cancelling an earlier countdown keeps two timers from ticking together and both calling
        // activate.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(delay, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one rounds the count up: 9500 ms left shows 9 + 1 = 10
                // seconds, and 400 ms shows 0 + 1 = 1.
                NotificationHelper.builder.setContentTitle("Alarm will be activated in " + (millisUntilFinished / 1000 + 1) + " seconds");
                Notification notification = NotificationHelper.builder.build();
                NotificationHelper.notificationManager.notify(1, notification);

                stateChange.millisUntilFinished = millisUntilFinished;
                bus.post(stateChange);
            }

            @Override
            public void onFinish() {
                NotificationHelper.notificationManager = null;
                NotificationHelper.builder = null;

                activate(context, motion, power);

                countDownTimer = null;
            }
        };

        countDownTimer.start();
    }

    public static void activate(Context context, boolean motion, boolean power) {
        if (motion) {
            context.startService(new Intent(context, MotionDetectorService.class));
            motionDetectorRunning = true;
        }

        if (power) {
            DisconnectedPowerReceiver.enableReceiver(context);
            powerReceiverRunning = true;
        }

        final NotificationManager notificationManager;
        // The flags are static and keep earlier values, so the armed notification also appears
        // when both arguments are false but a detector is still running from an earlier activate.
        if (motionDetectorRunning || powerReceiverRunning) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            notificationManager.cancel(1);

            final Intent activationReceiverIntent = new Intent(context, NotificationActionReceiver.class);
            activationReceiverIntent.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION, NotificationActionReceiver.ACTION_CANCEL_ALARM);
            final PendingIntent activationReceiverPendingIntent = PendingIntent.getBroadcast(context, 0, activationReceiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.activated))
                    .setContentText(context.getString(R.string.tap_to_stop))
                    .setSmallIcon(R.drawable.ic_stat_notif)
                    .setTicker(context.getString(R.string.activated));
            notificationBuilder.setContentIntent(activationReceiverPendingIntent);
            // Id 2 is the armed notification, and only stopAll cancels it.
            notificationManager.notify(2, notificationBuilder.build());

            final Bus bus = AnalyticsHolder.getBus();
            bus.post(new StateChange(StateChange.AlarmState.ACTIVATED));
        }
    }

    public static void deactivate(Context context) {
        // Unlike showAlarm, this path posts an event, so bus subscribers learn of disarming but
        // not of the alarm screen opening.
        stopAll(context);
        activated = false;

        final Bus bus = AnalyticsHolder.getBus();
        bus.post(new StateChange(StateChange.AlarmState.DEACTIVATED));
    }

    public static void showAlarm(Context context) {
        final Intent alarmIntent = new Intent(context, AlarmActivity.class);
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The activity is started through AlarmApplication.getInstance() rather than context.
        // FLAG_ACTIVITY_NEW_TASK is what lets an activity start from outside an existing task.
        AlarmApplication.getInstance().startActivity(alarmIntent);

        stopAll(context);

        // Stopping everything before this leaves activated true with nothing running, the state
        // that deactivate later clears.
        activated = true;
    }

    /**
     * Can be called in any state: each stop, disable and cancel runs unconditionally, and the
     * timer is cancelled only when present.
     */
    private static void stopAll(Context context) {
        context.stopService(new Intent(context, MotionDetectorService.class));
        motionDetectorRunning = false;

        DisconnectedPowerReceiver.disableReceiver(context);
        powerReceiverRunning = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
        notificationManager.cancel(0);
        notificationManager.cancel(1);
    }
}
