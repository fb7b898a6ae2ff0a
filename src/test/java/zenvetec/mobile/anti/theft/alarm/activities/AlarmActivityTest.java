/*
 * Tests AlarmActivity as opened by AlarmController.showAlarm or by a cancelling intent, with
 * settings written to the default shared preferences first. ShadowMediaPlayer records each created
 * player and gives every source a duration, and a bus subscriber records each StateChange state.
 * The tests advance the main looper past the sound delay, then stop the alarm through the stop
 * button, the PIN keypad or a lock pattern result. tearDown unregisters the subscriber and
 * deactivates the alarm so the controller's static state does not carry into the next test.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.haibison.android.lockpattern.LockPatternActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.services.MotionDetectorService;
import zenvetec.mobile.anti.theft.alarm.state.StateChange;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;
import zenvetec.mobile.anti.theft.alarm.utils.AnalyticsHolder;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order, so index 0 is the first player the alarm
     * made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<StateChange.AlarmState> states = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onStateChange(StateChange change) {
            states.add(change.state);
        }
    };

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source gets a 1000 ms duration and no preparation delay; without a provider
        // the shadow player rejects sources it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AnalyticsHolder.getBus().register(subscriber);
    }

    @After
    public void tearDown() {
        AnalyticsHolder.getBus().unregister(subscriber);
        AlarmController.deactivate(app);
    }

    private SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /** The alarm screen as AlarmController.showAlarm opens it. */
    private AlarmActivity showAlarm() {
        AlarmController.showAlarm(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly, so any extra flag on the alarm intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags());
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void pressKeys(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /**
     * END is the state after release, so this means the player was released, not just paused.
     */
    private boolean stopped(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    @Test
    public void alarmPlaysStoredBuiltInToneAfterDelayAndStopButtonEndsIt() {
        // Index 1 of the tone values is a built-in tone, stored as the path the activity reads.
        String tone = app.getResources().getStringArray(R.array.alarmTonesValues)[1];
        settings().putInt("timeDelaySound", 2000).putInt("volume", 40).putString("alarmTonePath", tone).commit();
        AlarmActivity activity = showAlarm();

        // Nothing has played at 1900 ms, and the player appears when the clock reaches the 2000 ms
        // delay.
        idleFor(1900);
        assertTrue("nothing plays before the delay", players.isEmpty());
        idleFor(100);
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // A stored volume of 40 becomes 40 / 100 = 0.4 on the player.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);

        activity.findViewById(R.id.alarmStopButton).performClick();
        assertTrue(stopped(player));
        assertTrue(activity.isFinishing());
        assertFalse(AlarmController.activated);
        assertEquals(StateChange.AlarmState.DEACTIVATED, states.get(states.size() - 1));
    }

    @Test
    public void customTonePlaysThePickedRingtoneUri() {
        String picked = "content://media/internal/audio/media/7";
        settings().putBoolean("customTone", true).putString("alarmTonePath", picked).commit();
        showAlarm();

        // With no delay stored, idleFor(0) is enough for the tone to start.
        idleFor(0);
        MediaPlayer player = players.get(0);
        // Robolectric's DataSource wraps the URI the same way the player's data source does, so
        // equality shows the stored path was parsed as a content URI.
        assertEquals(DataSource.toDataSource(app, Uri.parse(picked)), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void onlyTheStoredPinStopsTheAlarm() {
        settings().putBoolean("requirePin", true).putString("pin", "42").commit();
        AlarmActivity activity = showAlarm();
        idleFor(0);
        MediaPlayer player = players.get(0);
        assertTrue(activity.findViewById(R.id.alarmKeypad).isShown());
        assertFalse(activity.findViewById(R.id.alarmStopButton).isShown());

        // 4, 3 and OK gives "43", which does not match "42"; back is also ignored while a PIN is
        // required.
        pressKeys(activity, R.id.keypadButton4, R.id.keypadButton3, R.id.keypadButtonOk);
        activity.onBackPressed();
        assertTrue("a wrong PIN or back keeps it sounding", player.isPlaying());
        assertFalse(activity.isFinishing());

        // "42" now succeeds, so the rejected entry does not stay in front of the new digits.
        pressKeys(activity, R.id.keypadButton4, R.id.keypadButton2, R.id.keypadButtonOk);
        assertTrue(stopped(player));
        assertTrue(activity.isFinishing());
        assertEquals(StateChange.AlarmState.DEACTIVATED, states.get(states.size() - 1));
    }

    @Test
    public void patternModeStopsOnlyOnAMatchingPattern() {
        settings().putBoolean("requirePattern", true).putString("savedPattern", "0148").commit();
        AlarmActivity activity = showAlarm();
        idleFor(0);
        MediaPlayer player = players.get(0);

        Intent compare = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, compare.getAction());
        // The stored pattern string is passed as a char array extra to compare against.
        assertArrayEquals("0148".toCharArray(), compare.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));

        // RESULT_FIRST_USER is the mismatch answer; the sound keeps playing and a new compare
        // request is started.
        shadowOf(activity).receiveResult(compare, LockPatternActivity.RESULT_FIRST_USER, null);
        assertTrue(player.isPlaying());
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("a mismatch asks again", LockPatternActivity.ACTION_COMPARE_PATTERN, again.getAction());

        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, null);
        assertTrue(stopped(player));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingPlaysNothingAndTheRightPinDeactivates() {
        AlarmController.activate(app, true, false);
        // Clearing the started services leaves the service activate started out of the later
        // getNextStoppedService check.
        shadowOf(app).clearStartedServices();
        settings().putBoolean("requirePin", true).putString("pin", "7").commit();
        // as NotificationActionReceiver's cancel action opens it
        Intent cancelling = new Intent(app, AlarmActivity.class).putExtra("cancelling", true);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, cancelling).setup().get();

        // A cancelling open never starts a tone, even 10 s later.
        idleFor(10000);
        assertTrue(players.isEmpty());

        pressKeys(activity, R.id.keypadButton7, R.id.keypadButtonOk);
        assertTrue(activity.isFinishing());
        assertFalse(AlarmController.motionDetectorRunning);
        assertEquals(MotionDetectorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The notification with id 2 is no longer posted after deactivation.
        assertNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(2));
    }
}
