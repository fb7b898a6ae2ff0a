/*
 * Drives MainActivity under Robolectric, started as the launcher starts it, and checks both what
 * the screen shows and what it writes to the default SharedPreferences. Each test calls launch(),
 * which keeps the ActivityController in a field. tearDown uses that field to pause, stop and
 * destroy the activity, then deactivates AlarmController, whose running state lives in static
 * fields that the armed() check reads. The helpers click, choose and setWithDialog act on a view
 * and then run the main looper, so posted work has landed before a test asserts. Tests that read
 * stored settings pause the controller first and resume it afterwards.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.haibison.android.lockpattern.LockPatternActivity;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.control.InterstitialAdLoader;
import com.zenrolio.foundation.android.numberformat.LocaleNumberSymbols;
import com.zenrolio.foundation.android.userinteraction.RatingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.receivers.ConnectedPowerReceiver;
import zenvetec.mobile.anti.theft.alarm.ui.PinKeypadView;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;

/** The main screen as the launcher starts it, on a device with an accelerometer, the privacy policy accepted before. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Text colours of a detector button while its detector is on (ACTIVE) and off (INACTIVE), as
     * the toggle and defaults tests assert.
     */
    private static final int ACTIVE = Color.parseColor("#333333");
    private static final int INACTIVE = Color.parseColor("#cccccc");

    /**
     * These are the same default preferences the activity reads, so a test seeds them before
     * launch() to choose the screen's starting state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set only by launch(); stays null in a test that never launches, which is why tearDown checks
     * it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Robolectric's own spinner reports every setSelection(int) at once, a change or not; a
        // device's Spinner reports only a change, after layout, which is what UnexactingSpinner
        // is written against.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Ad state is held in static fields that outlive a single test in the same JVM; both the
        // provider and the loader singleton are reset so every test starts without an ad loader.
        InterstitialAds.cleanForUnitTesting();
        ReflectionHelpers.setStaticField(InterstitialAdLoader.class, "instance", null);
        // Registers an accelerometer with the shadow SensorManager, giving the activity the device
        // the class comment describes.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // An accepted version 1 keeps the first-start privacy dialog from covering the main
        // screen; PrivacyDialogTest covers the case without it.
        prefs.edit().putInt("application.privacyPolicyAcceptedVersion", 1).commit();
    }

    /**
     * Ends the activity in lifecycle order, pause then stop then destroy. The alarm is then
     * deactivated even when no activity was launched, because a test that armed it would otherwise
     * leave its static state set for the next test.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AlarmController.deactivate(app);
        // Clears the switch set in setUp so other test classes get Robolectric's default spinner
        // again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * First asserts that the package's launch intent resolves to MainActivity, so every test runs
     * against the activity the launcher really opens. setup() then takes it through create, start,
     * postCreate, resume and visible.
     */
    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return controller.get();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then.
     * idleFor(0) runs only what is already due, while larger values step delayed work such as
     * countdown ticks.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click handler posted before the caller asserts.
        idleFor(0);
    }

    /** Picks an entry as the spinner's popup does. */
    private static void choose(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // With real spinner selection on, the change is delivered to the listener only after
        // layout, so 100 ms of looper time is run to let it fire.
        idleFor(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Compares drawables by the resource id the shadow records they were created from, so tests
     * assert R.drawable ids and not bitmaps.
     */
    private static int iconOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int topIconOf(Activity activity, int id) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon drawn
        // above the button's text.
        return shadowOf(((Button) activity.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static int textColor(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Depth-first search with children in index order, the root itself included; returns the first
     * view of the type, or null when none matches. setWithDialog relies on the first SeekBar and
     * the first Button found being the ones it means.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A TextView with exactly this text counts only when isShown() is true, meaning it and all its
     * ancestors are visible. A hidden match returns false for that branch and the search goes on
     * through its siblings. Buttons are TextViews, so their labels match too.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens a setting's dialog, moves its seek bar to progress and closes it with its button. */
    private static void setWithDialog(Activity activity, int layoutId, int progress) {
        click(activity, layoutId);
        // ShadowDialog keeps the most recently shown dialog, which is the one the click has just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The progress is the raw SeekBar value and each setting maps it to its own unit. For
        // example, volume 40 shows as 40% and delay 2500 shows as 2.5 s.
        find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(progress);
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        idleFor(0);
        // The dialog being gone confirms that the first Button found is the one that applies the
        // value and dismisses.
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a minimal ResolveInfo naming one activity. The tone tests register it so the ringtone
     * picker intent resolves in the shadow PackageManager.
     */
    private static ResolveInfo activityOf(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }

    /**
     * True while any part of the alarm is live: a countdown still pending, the alarm activated, or
     * either detector running. False means fully idle.
     */
    private static boolean armed() {
        return AlarmController.countDownTimer != null || AlarmController.activated
                || AlarmController.motionDetectorRunning || AlarmController.powerReceiverRunning;
    }

    @Test
    public void firstStartShowsAndStoresTheDefaults() {
        MainActivity main = launch();
        // With empty preferences the screen shows its fallbacks: full volume, 80% sensitivity, no
        // sound delay, the charge suggestion ON, only the motion detector on, and no security mode
        // (position 0, so no change button).
        assertEquals("100%", text(main, R.id.alarmVolumeLevelTextView));
        assertEquals("80%", text(main, R.id.sensibilityLevelTextView));
        assertEquals("0.0 s", text(main, R.id.soundDelayTimeTextView));
        assertEquals("ON", text(main, R.id.notificationSettingIndicator));
        assertEquals(ACTIVE, textColor(main, R.id.motionButton));
        assertEquals(R.drawable.ic_motion_act, topIconOf(main, R.id.motionButton));
        assertEquals(INACTIVE, textColor(main, R.id.chargerButton));
        assertEquals(0, ((Spinner) main.findViewById(R.id.securityModeSpinner)).getSelectedItemPosition());
        assertEquals(View.GONE, visibility(main, R.id.changeButton));
        assertEquals(View.VISIBLE, visibility(main, R.id.startButton));
        assertEquals(View.GONE, visibility(main, R.id.runningInfo));

        // Pausing first makes the defaults readable from preferences. forceThreshold 200 is the
        // stored threshold behind the 80% shown above, and tones/high.wav sits at spinner position
        // 0.
        controller.pause();
        assertEquals("the first built-in tone", "tones/high.wav", prefs.getString("alarmTonePath", null));
        assertEquals(200, prefs.getInt("forceThreshold", 0));
        assertTrue(prefs.getBoolean("motionDetectorOn", false));
        // Resumed again so that tearDown's pause finds the activity in the resumed state.
        controller.resume();
    }

    @Test
    public void opensWithTheStoredSettings() {
        // Every setting is seeded before launch, so each value on screen must come from
        // preferences and not from the defaults.
        prefs.edit().putInt("volume", 40).putInt("forceThreshold", 500).putInt("timeDelaySound", 2500)
                .putBoolean("requirePin", true).putString("pin", "1234").putBoolean("suggestOnCharge", false)
                .putBoolean("motionDetectorOn", false).putBoolean("chargerDetectorOn", true)
                .putString("alarmTonePath", "tones/low.wav").commit();
        MainActivity main = launch();
        assertEquals("40%", text(main, R.id.alarmVolumeLevelTextView));
        // forceThreshold 500 shows as 40%, the same pair the dialog test reaches by moving the
        // bar.
        assertEquals("40%", text(main, R.id.sensibilityLevelTextView));
        assertEquals("2.5 s", text(main, R.id.soundDelayTimeTextView));
        // suggestOnCharge false is what the notification indicator shows as OFF.
        assertEquals("OFF", text(main, R.id.notificationSettingIndicator));
        assertEquals(INACTIVE, textColor(main, R.id.motionButton));
        assertEquals(ACTIVE, textColor(main, R.id.chargerButton));
        assertEquals(R.drawable.ic_charger_act, topIconOf(main, R.id.chargerButton));
        // requirePin true selects PIN mode, at position 1. Because a PIN is stored, the button
        // reads as change and the info line shows the PIN.
        assertEquals(1, ((Spinner) main.findViewById(R.id.securityModeSpinner)).getSelectedItemPosition());
        assertEquals(R.drawable.ic_action_secure, iconOf(main, R.id.securityIcon));
        assertEquals(app.getString(R.string.change_button_text), text(main, R.id.changeButton));
        assertEquals("Current PIN: 1234", text(main, R.id.currentPinTextView));
        // tones/low.wav is position 2. The tone tests show position 1 is tones/middle.wav and
        // position 3 is the custom entry.
        assertEquals(2, ((Spinner) main.findViewById(R.id.alarmToneSpinner)).getSelectedItemPosition());
    }

    @Test
    public void eachDialogChangesItsValueAndKeepsItAfterRecreate() {
        MainActivity main = launch();
        // Volume progress maps one to one onto the percentage shown.
        setWithDialog(main, R.id.alarmVolumeLevelLayout, 40);
        assertEquals("40%", text(main, R.id.alarmVolumeLevelTextView));
        // the sensitivity bar runs from the highest threshold (800) down: 300 to the right is 500
        setWithDialog(main, R.id.sensibilityLevelLayout, 300);
        assertEquals("40%", text(main, R.id.sensibilityLevelTextView));
        // Delay progress is in milliseconds: 2500 is shown as 2.5 s and stored as 2500.
        setWithDialog(main, R.id.soundDelayTimeLayout, 2500);
        assertEquals("2.5 s", text(main, R.id.soundDelayTimeTextView));

        // recreate() destroys and rebuilds the activity, so the values below must come back from
        // storage. controller.get() then returns the new instance, which is why main is fetched
        // again.
        controller.recreate();
        main = controller.get();
        assertEquals("40%", text(main, R.id.alarmVolumeLevelTextView));
        assertEquals("40%", text(main, R.id.sensibilityLevelTextView));
        assertEquals("2.5 s", text(main, R.id.soundDelayTimeTextView));
        assertEquals(40, prefs.getInt("volume", 0));
        assertEquals(500, prefs.getInt("forceThreshold", 0));
        assertEquals(2500, prefs.getInt("timeDelaySound", 0));
    }

    @Test
    public void securityModeSwitchesTheChangeButtonAndTheIcon() {
        MainActivity main = launch();
        // Default mode is none, position 0, shown with the not-secure icon.
        assertEquals(R.drawable.ic_action_not_secure, iconOf(main, R.id.securityIcon));

        // Positions are 0 none, 1 PIN and 2 pattern. With no PIN stored yet, the button offers to
        // set one and the info line asks for a PIN.
        choose(main, R.id.securityModeSpinner, 1);
        assertEquals(View.VISIBLE, visibility(main, R.id.changeButton));
        assertEquals(app.getString(R.string.set_button_text), text(main, R.id.changeButton));
        assertEquals(R.drawable.ic_action_secure, iconOf(main, R.id.securityIcon));
        assertEquals(app.getString(R.string.pin_needed_alert), text(main, R.id.currentPinTextView));

        choose(main, R.id.securityModeSpinner, 2);
        assertEquals(View.VISIBLE, visibility(main, R.id.changeButton));
        assertEquals(app.getString(R.string.pattern_needed_alert), text(main, R.id.currentPinTextView));

        // Returning to none hides both the button and the info line. After the pause both flags
        // must be stored false; reading them with default true makes a missing key fail as well.
        choose(main, R.id.securityModeSpinner, 0);
        assertEquals(View.GONE, visibility(main, R.id.changeButton));
        assertEquals(View.GONE, visibility(main, R.id.currentPinTextView));
        assertEquals(R.drawable.ic_action_not_secure, iconOf(main, R.id.securityIcon));
        controller.pause();
        assertFalse(prefs.getBoolean("requirePin", true) || prefs.getBoolean("requirePattern", true));
        controller.resume();
    }

    @Test
    public void toneSpinnerStoresABuiltInToneAndCustomStoresThePickedRingtone() {
        // Registers a picker activity so the intent started by the custom entry can resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER),
                activityOf("com.android.providers.media", "RingtonePickerActivity"));
        MainActivity main = launch();
        // Position 1 stores the asset path of a built-in tone.
        choose(main, R.id.alarmToneSpinner, 1);
        controller.pause();
        assertEquals("tones/middle.wav", prefs.getString("alarmTonePath", null));
        controller.resume();

        // Position 3 is the custom entry. It starts the ringtone picker for result with request
        // code 2, asking for alarm-type sounds.
        choose(main, R.id.alarmToneSpinner, 3);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(RingtoneManager.TYPE_ALARM, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));

        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        // The picked URI returns through the activity result. It is stored as the tone path, and
        // customTone is set so a later launch selects the custom entry.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ringtone));
        controller.pause();
        assertEquals(ringtone.toString(), prefs.getString("alarmTonePath", null));
        assertTrue(prefs.getBoolean("customTone", false));
        controller.resume();
    }

    @Test
    public void storedCustomToneOpensNoPickerAndChoosingCustomAgainReopensIt() {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER),
                activityOf("com.android.providers.media", "RingtonePickerActivity"));
        // A stored custom tone makes launch select position 3.
        prefs.edit().putBoolean("customTone", true).putString("alarmTonePath", "content://media/internal/audio/media/7").commit();
        MainActivity main = launch();
        assertEquals(3, ((Spinner) main.findViewById(R.id.alarmToneSpinner)).getSelectedItemPosition());
        assertNull("showing the stored tone is no choice", shadowOf(main).getNextStartedActivityForResult());

        // Picking the entry that is already selected still opens the picker, and passes the stored
        // tone as the existing URI so the picker starts on it.
        choose(main, R.id.alarmToneSpinner, 3);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        assertEquals(Uri.parse("content://media/internal/audio/media/7"),
                picker.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        // A cancelled pick keeps the stored tone: after the spinner settles it stays on custom,
        // and no second picker is started.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idleFor(100);
        assertEquals("back on the stored custom tone", 3, ((Spinner) main.findViewById(R.id.alarmToneSpinner)).getSelectedItemPosition());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void detectorButtonsToggleAndAreSaved() {
        MainActivity main = launch();
        // Each click flips its detector. Motion starts on and charger off, so one click on each
        // swaps their states, icons and colours.
        click(main, R.id.motionButton);
        click(main, R.id.chargerButton);
        assertEquals(INACTIVE, textColor(main, R.id.motionButton));
        assertEquals(R.drawable.ic_motion, topIconOf(main, R.id.motionButton));
        assertEquals(ACTIVE, textColor(main, R.id.chargerButton));
        assertEquals(R.drawable.ic_charger_act, topIconOf(main, R.id.chargerButton));

        controller.pause();
        assertFalse(prefs.getBoolean("motionDetectorOn", true));
        assertTrue(prefs.getBoolean("chargerDetectorOn", false));
    }

    @Test
    public void notificationSwitchDisablesAndEnablesThePlugReceiverWithATestNotification() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The receiver whose enabled state follows the notification switch.
        ComponentName plugReceiver = new ComponentName(app, ConnectedPowerReceiver.class);
        MainActivity main = launch();

        // Switching the suggestion off disables the plug receiver and posts nothing under id 3.
        click(main, R.id.notificationToggleLayout);
        assertEquals("OFF", text(main, R.id.notificationSettingIndicator));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(plugReceiver));
        assertNull(shadowOf(notifications).getNotification(3));

        // Switching it on re-enables the receiver and posts a test notification under id 3 at
        // once, with the charging ticker as title and the test ticker as text.
        click(main, R.id.notificationToggleLayout);
        assertEquals("ON", text(main, R.id.notificationSettingIndicator));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(plugReceiver));
        Notification test = shadowOf(notifications).getNotification(3);
        assertEquals(app.getString(R.string.notification_test_ticker), test.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.charging_notification_ticker), test.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The test notification is removed only by delayed work, so 20 s of looper time must pass
        // before id 3 is gone.
        idleFor(20000);
        assertNull("hidden after 20 s", shadowOf(notifications).getNotification(3));

        controller.pause();
        assertTrue(prefs.getBoolean("suggestOnCharge", false));
    }

    @Test
    public void startWithoutADetectorOrWithoutThePinAlertsAndDoesNotArm() {
        MainActivity main = launch();
        // Motion is the only detector on by default, so this click leaves none selected.
        click(main, R.id.motionButton);
        click(main, R.id.startButton);
        idleFor(100);
        // The alert is looked for as a visible view in the activity's decor view, not as a toast.
        assertTrue(shows(main.getWindow().getDecorView(), app.getString(R.string.alarm_mode_needed_alert)));
        assertFalse(armed());

        // Motion is on again, but PIN mode has no PIN stored. Start must still refuse after 5 s of
        // looper time, with the alert visible and the start button still showing.
        click(main, R.id.motionButton);
        choose(main, R.id.securityModeSpinner, 1);
        click(main, R.id.startButton);
        idleFor(5000);
        assertTrue(shows(main.getWindow().getDecorView(), app.getString(R.string.pin_needed_alert)));
        assertFalse(armed());
        assertEquals(View.VISIBLE, visibility(main, R.id.startButton));
    }

    @Test
    public void startCountsDownOnScreenThenCancelAndStopReturnToIdle() {
        MainActivity main = launch();
        // Starting shows a countdown from 10 that drops by one for each second of looper time.
        click(main, R.id.startButton);
        assertEquals(View.VISIBLE, visibility(main, R.id.runningInfo));
        assertEquals(View.VISIBLE, visibility(main, R.id.cancelButton));
        assertEquals(View.GONE, visibility(main, R.id.startButton));
        assertEquals(app.getString(R.string.activating_alarm_tittle), text(main, R.id.runningInfoTittle));
        assertEquals("10", text(main, R.id.countdownTextView));
        idleFor(1000);
        assertEquals("9", text(main, R.id.countdownTextView));

        // Cancelling during the countdown removes it, so nothing is left armed.
        click(main, R.id.cancelButton);
        assertEquals(View.VISIBLE, visibility(main, R.id.startButton));
        assertEquals(View.GONE, visibility(main, R.id.runningInfo));
        assertFalse(armed());

        click(main, R.id.startButton);
        // After 9.5 s of looper time the countdown has armed the motion detector, the only one on
        // by default, and the screen shows the activated title and the motion note.
        idleFor(9500);
        assertTrue(AlarmController.motionDetectorRunning);
        assertEquals(View.VISIBLE, visibility(main, R.id.stopButton));
        assertEquals(app.getString(R.string.alarm_activated_tittle), text(main, R.id.runningInfoTittle));
        assertEquals(app.getString(R.string.motion_alarm_note), text(main, R.id.countdownFooterTextView));

        // With no security mode, stop disarms at once and returns to the start button.
        click(main, R.id.stopButton);
        assertFalse(armed());
        assertEquals(View.VISIBLE, visibility(main, R.id.startButton));
        assertEquals(View.GONE, visibility(main, R.id.stopButton));
    }

    @Test
    public void stopWithAPinSetOpensTheAlarmScreen() {
        prefs.edit().putBoolean("requirePin", true).putString("pin", "1234").commit();
        MainActivity main = launch();
        click(main, R.id.startButton);
        idleFor(9500);
        // Clears the activities started while arming, so the next started activity is the one
        // opened by stop.
        shadowOf(app).clearNextStartedActivities();

        // With a PIN required, stop opens AlarmActivity to ask for it instead of disarming, so the
        // detector keeps running and stop stays visible.
        click(main, R.id.stopButton);
        Intent alarmScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarmScreen.getComponent().getClassName());
        assertTrue("still armed until the PIN is entered", AlarmController.motionDetectorRunning);
        assertEquals(View.VISIBLE, visibility(main, R.id.stopButton));
    }

    @Test
    public void changeButtonOpensThePinAndPatternScreensAndShowsTheirResults() {
        MainActivity main = launch();
        choose(main, R.id.securityModeSpinner, 1);
        click(main, R.id.changeButton);
        // PIN mode with no PIN starts the PIN screen with request code 0 and the CHANGING mode
        // extra.
        ShadowActivity.IntentForResult pinRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, pinRequest.requestCode);
        assertEquals(PinKeypadView.PinMode.CHANGING, pinRequest.intent.getSerializableExtra("mode"));
        // The PIN screen is built from the very intent the main screen sent and keyed 4, 3, 2, 1,
        // then OK. Its result code and intent are fed back through receiveResult, so the main
        // screen shows PIN 4321 and the button reads as change.
        ChangePinActivity pinScreen = Robolectric.buildActivity(ChangePinActivity.class, pinRequest.intent).setup().get();
        for (int key : new int[]{R.id.keypadButton4, R.id.keypadButton3, R.id.keypadButton2, R.id.keypadButton1, R.id.keypadButtonOk}) {
            pinScreen.findViewById(key).performClick();
        }
        shadowOf(main).receiveResult(pinRequest.intent, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
        assertEquals("Current PIN: 4321", text(main, R.id.currentPinTextView));
        assertEquals(app.getString(R.string.change_button_text), text(main, R.id.changeButton));

        choose(main, R.id.securityModeSpinner, 2);
        // Pattern mode with no pattern stored offers set. Its request uses code 1 and the
        // create-pattern action.
        assertEquals(app.getString(R.string.set_button_text), text(main, R.id.changeButton));
        click(main, R.id.changeButton);
        ShadowActivity.IntentForResult patternRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, patternRequest.requestCode);
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, patternRequest.intent.getAction());
        // The cells come back as a char array and are stored joined as a String under
        // savedPattern: '0', '4', '8' becomes "048".
        shadowOf(main).receiveResult(patternRequest.intent, Activity.RESULT_OK,
                new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, new char[]{'0', '4', '8'}));
        assertEquals(app.getString(R.string.change_button_text), text(main, R.id.changeButton));
        assertEquals("048", prefs.getString("savedPattern", null));
    }

    @Test
    public void patternModeWithAPatternStoredShowsNoPinOrPatternAlert() {
        // A PIN is stored but pattern mode has no pattern yet, so the pattern alert shows.
        prefs.edit().putBoolean("requirePin", true).putString("pin", "2468").commit();
        MainActivity main = launch();
        choose(main, R.id.securityModeSpinner, 2);
        assertEquals(app.getString(R.string.pattern_needed_alert), text(main, R.id.currentPinTextView));
        click(main, R.id.changeButton);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, new char[]{'0', '4', '8', '5'}));
        // Once a pattern is stored, the info line is empty in pattern mode, while PIN mode still
        // shows the stored PIN.
        assertEquals("", text(main, R.id.currentPinTextView));

        choose(main, R.id.securityModeSpinner, 1);
        assertEquals("Current PIN: 2468", text(main, R.id.currentPinTextView));
        choose(main, R.id.securityModeSpinner, 2);
        assertEquals("", text(main, R.id.currentPinTextView));
    }

    @Test
    public void armedNotificationStillStopsAfterTheSwitchAndThePlugIn() throws PendingIntent.CanceledException {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        MainActivity main = launch();
        click(main, R.id.startButton);
        idleFor(9500);
        // Switching the charge suggestion off and on again while armed disables and then
        // re-enables the plug receiver.
        click(main, R.id.notificationToggleLayout);
        click(main, R.id.notificationToggleLayout);
        // A plug-in broadcast then posts the charge suggestion under id 0, which shows the
        // receiver is live again.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idleFor(0);
        assertNotNull("suggestion", shadowOf(notifications).getNotification(0));

        // Id 2 is the notification shown while armed. Sending its content intent must still disarm
        // fully after the switch and the plug-in.
        shadowOf(notifications).getNotification(2).contentIntent.send();
        idleFor(0);
        assertFalse(armed());
    }

    @Test
    public void menuAboutOpensTheAboutScreen() {
        MainActivity main = launch();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_about));
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((about.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backAfterEnoughLaunchesShowsTheRatePromptAndExitsWhenBack() {
        // Raises the stored launch count to at least 4 before launching, which is enough for back
        // to offer the rating prompt.
        while (ApplicationDelegateBase.getInstance().settings.getLaunchCount() < 4) {
            ApplicationDelegateBase.getInstance().settings.incrementLaunchCount();
        }
        MainActivity main = launch();
        // Back starts RatingActivity for result with code 9001 instead of finishing.
        main.onBackPressed();
        ShadowActivity.IntentForResult rating = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9001, rating.requestCode);
        assertEquals(RatingActivity.class.getName(), rating.intent.getComponent().getClassName());
        assertFalse(main.isFinishing());

        // The pause and resume that follow the rating screen are what finish the activity.
        controller.pause().resume();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backInFrenchSkipsTheRatePrompt() {
        while (ApplicationDelegateBase.getInstance().settings.getLaunchCount() < 4) {
            ApplicationDelegateBase.getInstance().settings.incrementLaunchCount();
        }
        // The locale is a field on a shared singleton, so it is saved and restored in finally to
        // keep the French setting out of other tests.
        Locale locale = LocaleNumberSymbols.getInstance().locale;
        LocaleNumberSymbols.getInstance().locale = Locale.FRANCE;
        try {
            // With the French locale, back starts nothing for result, so no rating screen appears.
            launch().onBackPressed();
            assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        } finally {
            LocaleNumberSymbols.getInstance().locale = locale;
        }
    }
}
