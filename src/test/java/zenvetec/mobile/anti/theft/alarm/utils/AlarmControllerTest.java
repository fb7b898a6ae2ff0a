/*
 * Exercises AlarmController's arming paths in Robolectric: the delayed countdown with its
 * notification and state events, the motion service reacting to accelerometer readings, the unplug
 * receiver reacting to a charger disconnect, and deactivation. A subscriber captures the state
 * changes posted on the AnalyticsHolder bus as strings in events. It is registered before each
 * test and unregistered after it. Notification id 1 is the countdown and id 2 the armed notice,
 * both read through their titles. Time moves only through idleFor, and tearDown deactivates so
 * AlarmController's static flags start clear in the next test.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import zenvetec.mobile.anti.theft.alarm.activities.AlarmActivity;
import zenvetec.mobile.anti.theft.alarm.receivers.DisconnectedPowerReceiver;
import zenvetec.mobile.anti.theft.alarm.services.MotionDetectorService;
import zenvetec.mobile.anti.theft.alarm.state.StateChange;

@RunWith(RobolectricTestRunner.class)
public class AlarmControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    /** Each event as it was posted: the state, and for COUNTDOWN the time left. */
    private final List<String> events = new ArrayList<>();
    /**
     * An anonymous object is enough here, because the bus finds handlers by the Subscribe
     * annotation.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void onStateChange(StateChange change) {
            // Only COUNTDOWN events keep their time left; every other state is recorded by name
            // alone.
            events.add(change.state == StateChange.AlarmState.COUNTDOWN ? "COUNTDOWN " + change.millisUntilFinished : change.state.name());
        }
    };

    @Before
    public void setUp() {
        AnalyticsHolder.getBus().register(subscriber);
    }

    @After
    public void tearDown() {
        // The subscriber is removed before deactivating, so the reset's own events are not
        // recorded.
        AnalyticsHolder.getBus().unregister(subscriber);
        AlarmController.deactivate(app);
    }

    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private String title(int id) {
        Notification notification = shadowOf(notificationManager).getNotification(id);
        // Returns null when no notification has that id, and otherwise the title text from its
        // extras.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private int unplugReceiverState() {
        // Returns the raw state so tests can tell the manifest's DEFAULT from an explicit
        // DISABLED.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, DisconnectedPowerReceiver.class));
    }

    private String lastEvent() {
        // Assumes at least one event was posted, since an empty list throws.
        return events.get(events.size() - 1);
    }

    @Test
    public void countdownShowsSecondsLeftThenArmsTheMotionDetector() {
        // 9500 ms rounds up to 10 whole seconds in the first title.
        AlarmController.activateWithDelay(app, true, false, 9500);
        idleFor(0);
        assertEquals("Alarm will be activated in 10 seconds", title(1));

        // After 9500 ms the expected events are COUNTDOWN -1, then one event every 500 ms from
        // 9500 down to 500 (19 in all), then ACTIVATED.
        idleFor(9500);
        List<String> countdown = new ArrayList<>();
        countdown.add("COUNTDOWN -1");
        for (long left = 9500; left > 0; left -= 500) {
            countdown.add("COUNTDOWN " + left);
        }
        countdown.add("ACTIVATED");
        assertEquals(countdown, events);

        // Arming starts the motion service and swaps the countdown notice for the armed one. The
        // unplug receiver stays at its manifest state because charger mode is off.
        assertEquals(MotionDetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AlarmController.motionDetectorRunning);
        assertNull(title(1));
        assertEquals(app.getString(zenvetec.mobile.anti.theft.alarm.R.string.activated), title(2));
        assertEquals("motion only", PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, unplugReceiverState());
    }

    @Test
    public void countdownRoundsTheSecondsLeftUp() {
        // With 9400 ms, 400 ms remain after 9000 ms and the title reads 1 second, since 0.4 rounds
        // up; the start likewise shows 10 for 9.4.
        AlarmController.activateWithDelay(app, true, false, 9400);
        idleFor(0);
        assertEquals("Alarm will be activated in 10 seconds", title(1));
        idleFor(9000);
        assertEquals("COUNTDOWN 400", lastEvent());
        assertEquals("Alarm will be activated in 1 seconds", title(1));
    }

    @Test
    public void shakeOpensTheAlarmScreenAndStopsTheService() throws InterruptedException {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        // Registers an accelerometer so the service finds one when it sets up its listener.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AlarmController.activate(app, true, false);
        ServiceController<MotionDetectorService> service =
                Robolectric.buildService(MotionDetectorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertSame("onCreate and onStartCommand take one wake lock", wakeLock, WakeLockManager.wakeLock);

        // A resting reading, a wait of over a second and another resting reading settle the
        // detector before the readings that count.
        shadowOf(sensorManager).sendSensorEventToListeners(reading(0f));
        Thread.sleep(1100);
        shadowOf(sensorManager).sendSensorEventToListeners(reading(0f));
        shadowOf(sensorManager).sendSensorEventToListeners(reading(1.5f));
        assertNull("a change below the threshold", shadowOf(app).getNextStartedActivity());
        // A jump to x = 4 passes the threshold that 1.5 stayed under and opens the alarm screen.
        // The service then stops itself while the alarm stays activated.
        shadowOf(sensorManager).sendSensorEventToListeners(reading(4f));

        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(AlarmController.activated);
        assertFalse(AlarmController.motionDetectorRunning);

        // Destroying the service releases the wake lock and clears the static reference to it.
        service.destroy();
        assertFalse(wakeLock.isHeld());
        assertNull(WakeLockManager.wakeLock);
    }

    private static android.hardware.SensorEvent reading(float x) {
        // Only the x axis varies; y and z stay at 0.
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, 0f, 0f}).build();
    }

    @Test
    public void unpluggingTheChargerOpensTheAlarmScreenWhenArmed() throws PackageManager.NameNotFoundException {
        ComponentName receiver = new ComponentName(app, DisconnectedPowerReceiver.class);
        // The receiver ships disabled, and no setting has been made for it yet, so its state reads
        // DEFAULT.
        assertFalse("the manifest leaves it disabled",
                app.getPackageManager().getReceiverInfo(receiver, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, unplugReceiverState());

        // charger mode alone arms at once, as the main screen starts it
        AlarmController.activateWithDelay(app, false, true, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, unplugReceiverState());
        assertEquals("ACTIVATED", lastEvent());

        // The disconnect opens the alarm screen and leaves the receiver DISABLED, so it receives
        // no further disconnects, while the alarm stays activated.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idleFor(0);
        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, unplugReceiverState());
        assertTrue(AlarmController.activated);
    }

    @Test
    public void deactivateStopsTheCountdownAndTheArmedDetectors() {
        // Deactivating during a countdown cancels it: ten seconds later there is no countdown
        // notice and no service, and DEACTIVATED is the last event.
        AlarmController.activateWithDelay(app, true, true, 9500);
        idleFor(0);
        AlarmController.deactivate(app);
        idleFor(10000);
        assertNull(title(1));
        assertNull("the countdown never arms", shadowOf(app).getNextStartedService());
        assertEquals("DEACTIVATED", lastEvent());

        // Arming both detectors at once and then deactivating clears every notification, stops the
        // motion service, disables the receiver and clears all three flags.
        AlarmController.activate(app, true, true);
        assertNotNull(title(2));
        AlarmController.deactivate(app);
        assertEquals(0, shadowOf(notificationManager).size());
        assertEquals(MotionDetectorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, unplugReceiverState());
        assertFalse(AlarmController.motionDetectorRunning || AlarmController.powerReceiverRunning || AlarmController.activated);
        assertEquals("DEACTIVATED", lastEvent());
    }
}
