/*
 * Holds the notification manager and builder that AlarmController's countdown shares between its
 * callbacks, and cancels a notification after a delay.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.app.NotificationManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationHelper {

    static NotificationManager notificationManager;
    static NotificationCompat.Builder builder;

    public static void cancelDelayed(final int delayInSeconds, final int notificationId, final NotificationManager notificationManager) {
        // new Handler() binds to the calling thread's Looper, so the caller needs one. A delay of
        // 5 posts after 5000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(notificationId);
            }
        }, delayInSeconds * 1000);
    }
}
