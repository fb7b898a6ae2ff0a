/*
 * Drives the charger-connected flow end to end in Robolectric. A power-connected broadcast posts a
 * suggestion notification. The tests then fire its tap, its two action intents and the later
 * notifications' intents, and check which activity or service started and whether the unplug
 * receiver is enabled. Notification id 0 is the suggestion, 1 the countdown and 2 the armed
 * notice. Time passes only through idleFor, so each delayed step runs at a chosen moment, and
 * tearDown deactivates the alarm after each test.
 */
package zenvetec.mobile.anti.theft.alarm.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import zenvetec.mobile.anti.theft.alarm.activities.AlarmActivity;
import zenvetec.mobile.anti.theft.alarm.activities.MainActivity;
import zenvetec.mobile.anti.theft.alarm.services.MotionDetectorService;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;

@RunWith(RobolectricTestRunner.class)
public class ChargerNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    @After
    public void tearDown() {
        // AlarmController's state is static and reached without an instance, so without this reset
        // an armed alarm would carry into the next test.
        AlarmController.deactivate(app);
    }

    /**
     * Runs every main-looper task due within the next millis of simulated time; idleFor(0) runs
     * only what is already due, such as a broadcast just sent.
     */
    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private Notification notification(int id) {
        return shadowOf(notificationManager).getNotification(id);
    }

    /** The suggestion notification, as the charger being plugged in posts it. */
    private Notification plugIn() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcast receivers run on the main looper, so the suggestion exists only after this
        // idle.
        idleFor(0);
        return notification(0);
    }

    /**
     * The pending intent's work runs on the main looper, and the idle drains it so its effect is
     * visible to the next assertion.
     */
    private static void fire(PendingIntent action) throws PendingIntent.CanceledException {
        action.send();
        idleFor(0);
    }

    private boolean unplugReceiverEnabled() {
        // Only an explicit ENABLED counts, so the manifest's DEFAULT state and DISABLED both read
        // as false.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, DisconnectedPowerReceiver.class))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    private String startedService() {
        // Robolectric hands out each recorded start once, so a later call sees the next start or
        // null.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void plugInPostsTheSuggestionWithTwoActionsForThirtySeconds() {
        Notification suggestion = plugIn();
        assertEquals(2, suggestion.actions.length);
        assertEquals("Charger", suggestion.actions[0].title.toString());
        assertEquals("Motion", suggestion.actions[1].title.toString());

        // At 29999 ms the suggestion is still posted and one more millisecond removes it, which
        // pins its lifetime at exactly 30000 ms.
        idleFor(29999);
        assertNotNull(notification(0));
        idleFor(1);
        assertNull(notification(0));
    }

    @Test
    public void tapOpensTheApp() throws PendingIntent.CanceledException {
        fire(plugIn().contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A start made from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so the
        // notification's intent must carry it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void motionStartsTheCountdownWithMotionOnly() throws PendingIntent.CanceledException {
        fire(plugIn().actions[1].actionIntent);
        assertNotNull("countdown notification", notification(1));
        // The Motion action only starts a countdown, shown as notification 1, and no service runs
        // until the countdown ends.
        assertNull(startedService());

        // After 9.6 seconds of looper time the countdown has armed the motion service, and the
        // receiver is still not enabled because the charger detector stays off.
        idleFor(9600);
        assertEquals(MotionDetectorService.class.getName(), startedService());
        assertFalse(unplugReceiverEnabled());
    }

    @Test
    public void withBothDetectorsStoredTheSecondActionArmsBoth() throws PendingIntent.CanceledException {
        // With the stored charger flag set, the second action's title and its effect cover both
        // detectors.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("chargerDetectorOn", true).commit();
        Notification suggestion = plugIn();
        assertEquals("Motion and charger", suggestion.actions[1].title.toString());

        fire(suggestion.actions[1].actionIntent);
        // The charger detector waits for the countdown as well: it is not enabled right after the
        // tap, and is enabled only once 9.6 seconds have run, together with the motion service.
        assertFalse(unplugReceiverEnabled());
        idleFor(9600);
        assertEquals(MotionDetectorService.class.getName(), startedService());
        assertTrue(unplugReceiverEnabled());
    }

    @Test
    public void chargerArmsTheChargerDetectorAtOnce() throws PendingIntent.CanceledException {
        // Unlike the second action, this one skips the countdown: the receiver is enabled and the
        // armed notice posted with no service started.
        fire(plugIn().actions[0].actionIntent);
        assertTrue(unplugReceiverEnabled());
        assertNotNull("armed notification", notification(2));
        assertNull(startedService());
    }

    @Test
    public void cancelDeactivatesOrAsksForThePin() throws PendingIntent.CanceledException {
        // Arms motion only after 9500 ms, which posts countdown notification 1 once the looper
        // idles.
        AlarmController.activateWithDelay(app, true, false, 9500);
        idleFor(0);
        // The countdown's delete intent is what a swipe sends, and after it ten seconds pass
        // without the motion service starting.
        fire(notification(1).deleteIntent);
        assertNull("swiping the countdown away cancels it", notification(1));
        idleFor(10000);
        assertNull(startedService());

        // With a PIN required, tapping the armed notice opens AlarmActivity marked as cancelling
        // instead of disarming, so the receiver stays enabled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("requirePin", true).commit();
        AlarmController.activate(app, false, true);
        fire(notification(2).contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("cancelling", false));
        assertTrue("still armed until the PIN is entered", unplugReceiverEnabled());
    }
}
