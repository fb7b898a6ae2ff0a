/*
 * Settings and control screen for the alarm: onCreate binds views, loads every setting from the
 * default SharedPreferences into fields, wires the security-mode and tone spinners, then shows a
 * privacy dialog or configures ads. Click handlers and SeekBar dialogs change only those fields,
 * and saveSettings writes them back on pause and before starting the alarm. Alarm state lives in
 * AlarmController: onResume reads its static flags, and alarmStateChanged takes StateChange events
 * from the bus to switch between the idle, activating and activated layouts. PIN, pattern and
 * ringtone sub-screens report back through onActivityResult with request codes 0, 1 and 2.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.platform.SharedPreferenceStore;
import com.zenrolio.foundation.android.userinteraction.PolicyAcceptListener;
import com.zenrolio.foundation.android.userinteraction.PolicyDialogCallback;
import com.zenrolio.foundation.android.userinteraction.PolicyLayoutListener;
import com.zenrolio.foundation.android.userinteraction.PolicyLinkListener;
import com.zenrolio.foundation.android.userinteraction.PolicyRejectListener;
import com.zenrolio.foundation.android.userinteraction.PrivacyPolicyDialog;
import com.zenrolio.foundation.android.userinteraction.PrivacyPolicyManager;
import com.zenrolio.foundation.android.userinteraction.RatingActivity;
import com.zenrolio.foundation.android.utils.ViewUtils;
import com.zenrolio.foundation.android.numberformat.LocaleNumberSymbols;
import com.haibison.android.lockpattern.LockPatternActivity;
import com.joanzapata.android.iconify.Iconify;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.fabric.sdk.android.Fabric;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.ads.InterstitialAdController;
import zenvetec.mobile.anti.theft.alarm.receivers.ConnectedPowerReceiver;
import zenvetec.mobile.anti.theft.alarm.receivers.NotificationActionReceiver;
import zenvetec.mobile.anti.theft.alarm.state.StateChange;
import zenvetec.mobile.anti.theft.alarm.ui.PinKeypadView;
import zenvetec.mobile.anti.theft.alarm.ui.SeekBarDialog;
import zenvetec.mobile.anti.theft.alarm.ui.UnexactingSpinner;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmApplication;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;
import zenvetec.mobile.anti.theft.alarm.utils.AnalyticsHolder;
import zenvetec.mobile.anti.theft.alarm.utils.InterstitialAdListener;
import zenvetec.mobile.anti.theft.alarm.utils.NotificationHelper;
import zenvetec.mobile.anti.theft.alarm.utils.SensorUtils;

/**
 * AdActivity supplies adsHelper, configureAds and getAdConfiguration, which this class uses after
 * policy acceptance and on exit.
 */
public class MainActivity extends AdActivity {

    @Bind(R.id.alarmVolumeLevelTextView) TextView alarmVolumeLevelTextView;
    @Bind(R.id.sensibilityLevelTextView) TextView sensibilityLevelTextView;
    @Bind(R.id.soundDelayTimeTextView) TextView soundDelayTimeTextView;
    @Bind(R.id.countdownTextView) TextView countdownTextView;
    @Bind(R.id.countdownFooterTextView) TextView countdownFooterTextView;
    @Bind(R.id.runningInfoTittle) TextView runningInfoTittle;
    @Bind(R.id.securityIcon) ImageView securityIconImageView;
    @Bind(R.id.securityModeSpinner) Spinner securityModeSpinner;
    @Bind(R.id.alarmToneSpinner) UnexactingSpinner alarmToneSpinner;
    @Bind(R.id.motionButton) Button motionButton;
    @Bind(R.id.chargerButton) Button chargeButton;
    @Bind(R.id.changeButton) Button changeButton;
    @Bind(R.id.startButton) Button startButton;
    @Bind(R.id.stopButton) Button stopButton;
    @Bind(R.id.cancelButton) Button cancelButton;
    @Bind(R.id.runningInfo) View runningInfoView;
    @Bind(R.id.mainStickyScrollView) ScrollView mainStickyScrollView;
    @Bind(R.id.advancedSettingsOverlayCard) View advancedSettingsOverlayCard;

    @Bind(R.id.currentPinTextView) TextView mCurrentPinTextView;

    /**
     * pin is read from the "pin" preference but never written by this class; it changes here only
     * when the PIN screen returns with request code 0, and null means no PIN has been set.
     */
    private String pin;
    /**
     * The ranges are fixed by the dialogs and formatValue calls below: threshold 50 to 800, volume
     * 0 to 100, delay 0 to 10000.
     */
    private int sensibilityThreshold, alarmVolume, soundDelayTime;
    private boolean requirePin, requirePattern, notificationEnabled;

    /**
     * alarmTonePath holds either an entry of alarmTonesValues or, when customTone is true, the
     * string form of a ringtone URI from the system picker.
     */
    private String savedPattern, alarmTonePath;

    /**
     * customToneRequested is a one-shot flag: restoreAlarmToneSelection sets it before selecting
     * the custom item in code, so the tone listener swallows that one selection instead of opening
     * the picker.
     */
    private boolean customTone, customToneRequested;
    private boolean motionDetectorOn, chargerDetectorOn;
    /**
     * Set when the rating screen is shown on back press, so that onResume finishes the activity
     * once the user comes back from it.
     */
    private boolean exitRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is inflated, so failures during view setup
        // are reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // Binding must come before bus registration and before any field use below; otherwise an
        // event delivered on register would reach null view fields.
        ButterKnife.bind(this);

        // Register producers and subscribers of this activity on the event bus.
        AnalyticsHolder.getBus().register(this);

        // Defaults apply on first launch: no sound delay, threshold 200, volume 100, motion
        // detection on, charger detection off and the charging suggestion enabled.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundDelayTime = prefs.getInt("timeDelaySound", 0);
        sensibilityThreshold = prefs.getInt("forceThreshold", 200);
        alarmVolume = prefs.getInt("volume", 100);
        requirePin = prefs.getBoolean("requirePin", false);
        requirePattern = prefs.getBoolean("requirePattern", false);
        notificationEnabled = prefs.getBoolean("suggestOnCharge", true);
        pin = prefs.getString("pin", null);
        savedPattern = prefs.getString("savedPattern", null);
        alarmTonePath = prefs.getString("alarmTonePath", null);
        customTone = prefs.getBoolean("customTone", false);
        motionDetectorOn = prefs.getBoolean("motionDetectorOn", true);
        chargerDetectorOn = prefs.getBoolean("chargerDetectorOn", false);


        // The four title ids are looked up in order into a same-size array and handed to Iconify
        // together.
        int [] titleIds = {R.id.notificationSettingTittle,
                R.id.alarmVolumeTitle,
                R.id.soundDelayTimeTittle,
                R.id.sensibilityLevelTittle};
        TextView [] titles = new TextView[titleIds.length];
        int i = 0;
        for (int id : titleIds)
            titles[i++] = (TextView) findViewById(id);
        Iconify.addIcons(titles);

        // Set current security mode.
        if (requirePattern) {
            // Pattern is checked first, so if both flags were stored as true, pattern mode wins.
            // Positions 2 and 1 must match the order of securityModesValues used by the listener
            // below; with neither flag set the spinner keeps its default item.
            securityModeSpinner.setSelection(2);
            changeButton.setVisibility(View.VISIBLE);
            securityIconImageView.setImageResource(R.drawable.ic_action_secure);
        } else if (requirePin) {
            securityModeSpinner.setSelection(1);
            changeButton.setVisibility(View.VISIBLE);
            securityIconImageView.setImageResource(R.drawable.ic_action_secure);
        }

        // The listener maps the spinner position through securityModesValues and changes only
        // fields and views; the new mode reaches preferences when saveSettings runs.
        securityModeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String securityMode = getResources().getStringArray(R.array.securityModesValues)[position];

                if ("none".equals(securityMode)) {
                    requirePin = false;
                    requirePattern = false;
                    changeButton.setVisibility(View.GONE);
                    securityIconImageView.setImageResource(R.drawable.ic_action_not_secure);
                } else if ("pin".equals(securityMode)) {
                    requirePin = true;
                    requirePattern = false;
                    changeButton.setVisibility(View.VISIBLE);
                    // The button reads "change" when a PIN already exists and "set" otherwise; the
                    // pattern branch below does the same with savedPattern.
                    changeButton.setText(pin != null ? R.string.change_button_text : R.string.set_button_text);
                    securityIconImageView.setImageResource(R.drawable.ic_action_secure);
                } else if ("pattern".equals(securityMode)) {
                    requirePin = false;
                    requirePattern = true;
                    changeButton.setVisibility(View.VISIBLE);
                    changeButton.setText(savedPattern != null ? R.string.change_button_text : R.string.set_button_text);
                    securityIconImageView.setImageResource(R.drawable.ic_action_secure);
                }

                updatePinText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The position is mapped through alarmTonesValues, so the spinner items and that array
        // must have the same order and length.
        alarmToneSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String tone = getResources().getStringArray(R.array.alarmTonesValues)[position];

                if (tone == null) {
                    return;
                }

                if (tone.equals("custom")) {
                    // A custom selection made by restoreAlarmToneSelection only clears the flag; a
                    // selection by the user opens the system ringtone picker instead.
                    if (customToneRequested) {
                        customToneRequested = false;
                    } else {
                        // The picker is asked for alarm sounds and pre-selects the current path
                        // when one is set.
                        Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                        i.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                        if (alarmTonePath != null)
                            i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(alarmTonePath));
                        else
                            i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                        PackageManager pm = getPackageManager();
                        // The picker is started only if some activity resolves the intent; its
                        // result comes back to onActivityResult as request code 2.
                        if (pm.queryIntentActivities(i, 0).size() > 0) {
                            startActivityForResult(i, 2);
                        }
                    }
                } else {
                    // For a built-in tone, the array value itself becomes the stored path.
                    customTone = false;
                    alarmTonePath = tone;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The spinner is set to the saved tone only after its listener exists, relying on
        // customToneRequested to keep a restored custom tone from reopening the picker.
        restoreAlarmToneSelection();
        updatePinText();

        // These bounds must stay equal to the ones passed to SeekBarDialog in the open...Dialog
        // methods, or the text shown at start and after editing would be formatted differently.
        String volumeLevel = SeekBarDialog.formatValue(alarmVolume, 0, 100, SeekBarDialog.ValueType.VOLUME);
        alarmVolumeLevelTextView.setText(volumeLevel);
        String sensibilityLevel = SeekBarDialog.formatValue(sensibilityThreshold, 50, 800, SeekBarDialog.ValueType.SENSIBILITY);
        sensibilityLevelTextView.setText(sensibilityLevel);
        String soundDelayTimeString = SeekBarDialog.formatValue(soundDelayTime, 0, 10000, SeekBarDialog.ValueType.DELAY);
        soundDelayTimeTextView.setText(soundDelayTimeString);

        // Only the on state is applied here; a detector that is off keeps the button appearance it
        // has from the layout.
        if (motionDetectorOn) {
            Drawable top = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_motion_act, null);
            motionButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            motionButton.setTextColor(Color.parseColor("#333333"));
        }

        if (chargerDetectorOn) {
            Drawable top = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_charger_act, null);
            chargeButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            chargeButton.setTextColor(Color.parseColor("#333333"));
        }


        updateNotificationIndicator();


        final PrivacyPolicyManager privacyManager = new PrivacyPolicyManager(
                getString(R.string.privacy_policy_link),
                AlarmApplication.getErrorReporter(), new SharedPreferenceStore());
        // With dialogShown forced to false, the condition below depends only on whether an
        // accepted policy version above 0 is stored.
        privacyManager.dialogShown = false;
        // Ads are configured only through this runnable: either at once when a policy version was
        // already accepted, or through the dialog callback that receives it.
        Runnable onPolicyAccepted = new Runnable() {
            @Override
            public void run() {
                configureAds(getAdConfiguration());
            }
        };
        // Show the privacy policy dialog unless a policy version has already been accepted.
        if (privacyManager.settings.store.getInt("application.privacyPolicyAcceptedVersion", 0) > 0
                && !privacyManager.dialogShown) {
            onPolicyAccepted.run();
        } else {
            PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(this, privacyManager.name);
            PrivacyPolicyDialog.Callback callback = new PolicyDialogCallback(privacyManager, this,
                    privacyManager.logger, privacyManager.settings, onPolicyAccepted);
            ContextThemeWrapper themedContext = new ContextThemeWrapper(policyDialog.activity,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            // The accept and exit buttons share the same policyDialog and callback, so both
            // outcomes are reported to one place.
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext)
                    .setPositiveButton(com.zenrolio.foundation.android.userinteraction.R.string.privacy_dialog_accept,
                            new PolicyAcceptListener(policyDialog, callback))
                    .setNegativeButton(com.zenrolio.foundation.android.userinteraction.R.string.privacy_dialog_exit,
                            new PolicyRejectListener(policyDialog, callback));
            View policyView = policyDialog.activity.getLayoutInflater().inflate(
                    com.zenrolio.foundation.android.userinteraction.R.layout.privacy_policy_dialog, null);
            // runWhenLaidOut defers the listener until policyView has been laid out.
            ViewUtils.runWhenLaidOut(policyView, new PolicyLayoutListener(policyDialog, policyView));
            TextView linkView = (TextView) policyView.findViewById(
                    com.zenrolio.foundation.android.userinteraction.R.id.privacy_policy_link);
            SpannableStringBuilder linkText = new SpannableStringBuilder(policyDialog.activity.getString(
                    com.zenrolio.foundation.android.userinteraction.R.string.privacy_dialog_link));
            // The URL span covers the whole link label, from 0 to its length, and
            // LinkMovementMethod set below makes it open the policy address when tapped.
            linkText.setSpan(new URLSpan(policyDialog.policyText), 0, linkText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkView.setText(linkText);
            linkView.setOnClickListener(new PolicyLinkListener(policyDialog, callback));
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            AlertDialog dialog = builder.create();
            // The dialog cannot be dismissed by touching outside it or by pressing back, so the
            // user has to accept or exit.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setView(policyView);
            dialog.show();
            // onDisplay is called only after show, once the dialog is actually on screen.
            callback.onDisplay();
        }
    }

    /**
     * The status line is hidden in "none" mode. In PIN mode it shows either the PIN through the
     * current_pin format or an alert when none is set. In pattern mode it shows only an alert when
     * no pattern is saved, never the pattern.
     */
    private void updatePinText() {

        // If 'None' is selected, then we should not display the current PIN.
        mCurrentPinTextView.setVisibility(requirePattern || requirePin ? View.VISIBLE : View.GONE);

        if (requirePin) {
            if (pin == null) {
                mCurrentPinTextView.setText(R.string.pin_needed_alert);
            } else {
                String pinStatusText = String.format(getResources().getString(R.string.current_pin), pin);
                mCurrentPinTextView.setText(pinStatusText);
            }
        } else if (requirePattern) {
            mCurrentPinTextView.setText(savedPattern == null ? getString(R.string.pattern_needed_alert) : "");
        } else
            mCurrentPinTextView.setText("");

        // This runs on every call, so a device without an accelerometer loses the motion button,
        // the sensibility row and its separator no matter which mode is chosen.
        if (!SensorUtils.hasAccelerometer(this)) {
            motionButton.setVisibility(View.GONE);
            View sensibilityLayout = ButterKnife.findById(this, R.id.sensibilityLevelLayout);
            sensibilityLayout.setVisibility(View.GONE);
            View separator = ButterKnife.findById(this, R.id.sensibilityLevelLayoutSeparator);
            separator.setVisibility(View.GONE);
        }
    }

    /**
     * Each show...State method sets the full set of views it needs, so they can be called in any
     * order from onResume or bus events.
     */
    private void showIdleState() {
        setViewsVisibility(View.GONE, cancelButton, stopButton, runningInfoView, advancedSettingsOverlayCard);
        setViewsVisibility(View.VISIBLE, startButton);
    }

    private void showActivatingState() {
        // The scroll is reset to the top so the countdown and cancel button are in view; the
        // countdown text is cleared until the first COUNTDOWN tick fills it.
        mainStickyScrollView.smoothScrollTo(0, 0);
        countdownTextView.setText("");
        runningInfoTittle.setText(R.string.activating_alarm_tittle);
        setViewsVisibility(View.GONE, startButton, stopButton);
        setViewsVisibility(View.VISIBLE, runningInfoView, cancelButton, countdownFooterTextView, countdownTextView, advancedSettingsOverlayCard);
        countdownFooterTextView.setText(getString(R.string.leave_device_note));
    }

    private void showActivatedState() {
        setViewsVisibility(View.GONE, startButton, cancelButton, countdownTextView);
        setViewsVisibility(View.VISIBLE, stopButton, runningInfoView, countdownFooterTextView, advancedSettingsOverlayCard);
        runningInfoTittle.setText(getString(R.string.alarm_activated_tittle));

        int alarmNote;
        // Both detectors on gives both_alarm_note and charger alone gives charger_alarm_note;
        // every other case, including motion alone, falls to motion_alarm_note, since startAlarm
        // refuses to start with neither.
        if(chargerDetectorOn && motionDetectorOn)
            alarmNote = R.string.both_alarm_note;
        else if (chargerDetectorOn)
            alarmNote = R.string.charger_alarm_note;
        else
            alarmNote = R.string.motion_alarm_note;

        countdownFooterTextView.setText(getString(alarmNote));
    }

    /**
     * Applies one visibility value to each view passed, in order.
     */
    private static void setViewsVisibility(int visibility, View ...views) {
        for (View view : views)
            view.setVisibility(visibility);
    }

    /**
     * Select appropriate item in alarmToneSpinner according to alarmTonePath variable.
     */
    private void restoreAlarmToneSelection() {
        // For a built-in tone it selects the first entry equal to alarmTonePath without animation;
        // if none matches (for example a null path), the selection is left as it is.
        if (!customTone) {
            String[] values = getResources().getStringArray(R.array.alarmTonesValues);
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(alarmTonePath)) {
                    alarmToneSpinner.setSelection(i, false);
                    return;
                }
            }
        } else {
            customToneRequested = true;
            // The custom entry is assumed to be the last spinner item, and the flag is set before
            // selecting it so the listener does not launch the picker.
            alarmToneSpinner.setSelection(alarmToneSpinner.getCount() - 1, false);
        }
    }

    @OnClick(R.id.soundDelayTimeLayout)
    public void openDelayTimeDialog() {
        // The dialog edits a copy: the field and its label change only when the dialog is
        // dismissed, taking whatever value it holds at that moment.
        SeekBarDialog sd = new SeekBarDialog(this, 0, 10000, soundDelayTime, SeekBarDialog.ValueType.DELAY,
                R.string.sound_delay_dialog_tittle, R.string.sound_delay_dialog_text);
        sd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SeekBarDialog sd = (SeekBarDialog) dialog;
                soundDelayTime = sd.getValue();
                soundDelayTimeTextView.setText(sd.getValueText());
            }
        });
        sd.show();
    }

    @OnClick(R.id.alarmVolumeLevelLayout)
    public void openVolumeLevelDialog() {
        SeekBarDialog sd = new SeekBarDialog(this, 0, 100, alarmVolume, SeekBarDialog.ValueType.VOLUME,
                R.string.volume_dialog_tittle, -1);
        sd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SeekBarDialog sd = (SeekBarDialog) dialog;
                alarmVolume = sd.getValue();
                alarmVolumeLevelTextView.setText(sd.getValueText());
            }
        });
        sd.show();
    }

    @OnClick(R.id.sensibilityLevelLayout)
    public void openSensibilityLevelDialog() {
        SeekBarDialog sd = new SeekBarDialog(this, 50, 800, sensibilityThreshold, SeekBarDialog.ValueType.SENSIBILITY,
                R.string.sensibility_dialog_title, R.string.sensibility_dialog_normal_text);

        sd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SeekBarDialog sd = (SeekBarDialog) dialog;
                sensibilityThreshold = sd.getValue();
                sensibilityLevelTextView.setText(sd.getValueText());
            }
        });
        sd.show();
    }

    @OnClick(R.id.notificationToggleLayout)
    public void toggleNotificationSetting() {
        // Enabling turns on ConnectedPowerReceiver and posts a test notification; disabling only
        // turns the receiver off.
        notificationEnabled = !notificationEnabled;

        if (notificationEnabled) {
            ConnectedPowerReceiver.enableReceiver(this);

            Intent notif = new Intent(this, NotificationActionReceiver.class);
            notif.putExtra(NotificationActionReceiver.NOTIFICATION_ACTION, NotificationActionReceiver.ACTION_OPEN_APP);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 4, so the
            // current extra is always used; 0 stays the armed notification's.
            PendingIntent showSetupDialogIntent = PendingIntent.getBroadcast(this, 4, notif, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.charging_notification_ticker)).setShowWhen(false);
            builder.setContentIntent(showSetupDialogIntent);

            // The test notification uses id 3, and its tap broadcasts ACTION_OPEN_APP to
            // NotificationActionReceiver.
            nm.notify(3, builder
                    .setContentText(getString(R.string.notification_test_ticker))
                    .setSmallIcon(R.drawable.ic_stat_notif)
                    .setTicker(getString(R.string.notification_test_ticker)).build());

            // 20 is passed to NotificationHelper.cancelDelayed together with the same id 3, so the
            // test notification is removed later without user action.
            int hideDelay = 10 * 2;

            NotificationHelper.cancelDelayed(hideDelay, 3, nm);
        } else {
            ConnectedPowerReceiver.disableReceiver(this);
        }

        updateNotificationIndicator();
    }


    /**
     * The indicator shows the fixed strings "ON" or "OFF", not translated resources.
     */
    private void updateNotificationIndicator() {
        TextView tv = (TextView) findViewById(R.id.notificationSettingIndicator);
        tv.setText(notificationEnabled ? "ON" : "OFF");
    }

    @OnClick(R.id.startButton)
    public void startAlarm() {
        // The checks run in order and show only the first failure: no detector chosen, then a
        // pattern mode with no saved pattern, then a PIN mode with no PIN.
        if (!motionDetectorOn && !chargerDetectorOn) {
            Crouton.showText(MainActivity.this,
                    getString(R.string.alarm_mode_needed_alert),
                    Style.ALERT);
        } else if (requirePattern && savedPattern==null) {
            Crouton.showText(MainActivity.this,
                    getString(R.string.pattern_needed_alert),
                    Style.ALERT);
        } else if (requirePin && pin==null) {
            Crouton.showText(MainActivity.this,
                    getString(R.string.pin_needed_alert),
                    Style.ALERT);
        } else {
            // Settings are written before activation, so what is stored matches what the alarm was
            // started with.
            saveSettings();

            // Motion detection gets a 9500 ms countdown so the user can put the device down;
            // charger-only activation passes 0.
            int countdownTimerLength = motionDetectorOn ? 9500 : 0;
            AlarmController.activateWithDelay(MainActivity.this, motionDetectorOn, chargerDetectorOn, countdownTimerLength);
        }

    }

    @OnClick(R.id.stopButton)
    public void stopAlarm() {
        // With a PIN or pattern required, stopping opens AlarmActivity to unlock; otherwise the
        // alarm is deactivated at once.
        if (requirePattern || requirePin) {
            Intent digitIntent = new Intent(this, AlarmActivity.class);
            digitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting an activity from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            AlarmApplication.getInstance().startActivity(digitIntent);
        } else {
            AlarmController.deactivate(this);
        }

    }

    @OnClick(R.id.cancelButton)
    public void cancelAlarmActivation() {
        AlarmController.deactivate(this);
    }

    @OnClick(R.id.melodyIcon)
    public void openAlarmToneSpinner() {
        // performClick opens the spinner's dropdown, so tapping the icon has the same effect as
        // tapping the spinner itself.
        alarmToneSpinner.performClick();
    }

    @OnClick(R.id.securityIcon)
    public void openSecurityModeSpinner() {
        securityModeSpinner.performClick();
    }

    @OnClick(R.id.motionButton)
    public void toggleMotionDetector(Button button) {
        // The field flips together with the button's drawable and text color; the new value is
        // persisted only by the next saveSettings.
        if (motionDetectorOn) {
            Drawable top = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_motion, null);
            button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            button.setTextColor(Color.parseColor("#cccccc"));
            motionDetectorOn = false;
        } else {
            Drawable top = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_motion_act, null);
            button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            button.setTextColor(Color.parseColor("#333333"));
            motionDetectorOn = true;
        }
    }

    @OnClick(R.id.chargerButton)
    public void toggleChargerDetector(Button button) {
        if (chargerDetectorOn) {
            Drawable top = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_charger, null);
            button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            button.setTextColor(Color.parseColor("#cccccc"));
            chargerDetectorOn = false;
        } else {
            Drawable top = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_charger_act, null);
            button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            button.setTextColor(Color.parseColor("#333333"));
            chargerDetectorOn = true;
        }
    }

    @OnClick(R.id.changeButton)
    public void changePinOrPattern() {
        // Request code 0 starts the PIN screen in CHANGING mode and 1 starts pattern creation; in
        // "none" mode the button does nothing.
        if (requirePin) {
            Intent changePinIntent = new Intent(MainActivity.this, ChangePinActivity.class);
            changePinIntent.putExtra("mode", PinKeypadView.PinMode.CHANGING);
            startActivityForResult(changePinIntent, 0);
        } else if (requirePattern) {
            Intent changePatternIntent = new Intent(MainActivity.this, LockPatternActivity.class);
            changePatternIntent.setAction(LockPatternActivity.ACTION_CREATE_PATTERN);
            startActivityForResult(changePatternIntent, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause persists changes even if the activity is never resumed.
        saveSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the rating screen the activity closes instead of redrawing.
        if (exitRequested) {
            finish();
            return;
        }

        // An active detector or the activated flag takes precedence; a pending countdown timer
        // counts only when nothing is active yet, and neither means idle.
        boolean activated = AlarmController.motionDetectorRunning || AlarmController.powerReceiverRunning || AlarmController.activated;
        boolean countdown = AlarmController.countDownTimer != null;

        if (activated) {
            showActivatedState();
        } else if (countdown) {
            showActivatingState();
        } else {
            showIdleState();
        }
    }

    private void saveSettings() {
        // pin and savedPattern are not part of this save; apply writes asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("forceThreshold", sensibilityThreshold);
        editor.putInt("timeDelaySound", soundDelayTime);
        editor.putInt("volume", alarmVolume);
        editor.putBoolean("requirePin", requirePin);
        editor.putBoolean("requirePattern", requirePattern);
        editor.putBoolean("suggestOnCharge", notificationEnabled);
        editor.putString("alarmTonePath", alarmTonePath);
        editor.putBoolean("customTone", customTone);
        editor.putBoolean("motionDetectorOn", motionDetectorOn);
        editor.putBoolean("chargerDetectorOn", chargerDetectorOn);
        editor.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new PIN comes in the "pin" extra and is kept in the field only; the button text
        // flips from "set" to "change" just the first time a PIN is set.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Resources res = this.getResources();

            // Change button text if necessary.
            if (this.pin == null)
                changeButton.setText(R.string.change_button_text);

            pin = (String) data.getExtras().get("pin");
            String pinStatusText = String.format(res.getString(R.string.current_pin), pin);
            if (mCurrentPinTextView != null)
                mCurrentPinTextView.setText(pinStatusText);
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Change button text if necessary.
                if (savedPattern == null)
                    changeButton.setText(R.string.change_button_text);

                // Unlike the other settings, the pattern is persisted at once, and updatePinText
                // then clears the "pattern needed" alert.
                savedPattern = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("savedPattern", savedPattern).apply();
                updatePinText();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // A picked URI switches to custom tone mode; a null URI, such as a picked "silent"
                // entry, leaves path and mode unchanged.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    alarmTonePath = uri.toString();
                    customTone = true;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the spinner returns to the saved tone, so it does not stay on "custom"
                // when no custom tone was chosen.
                restoreAlarmToneSelection();
            }
        } else if (requestCode == 9001) {
            // request code to exit the app
            finish();
        }
    }

    // Show rate dialog on exit if needed
    @Override
    public void onBackPressed() {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean shouldAskRate = prefs.getBoolean("remindRateOnExit", true);
        // The rating prompt is skipped when the user turned it off or the locale language is
        // French.
        if (shouldAskRate && !"fr".equals(LocaleNumberSymbols.getInstance().locale.getLanguage())) {
            // useAltThreshold follows whether ads are enabled.
            boolean useAltThreshold = adsHelper.isEnabled();
            GooglePlayStoreIntent googlePlayStoreIntent = new GooglePlayStoreIntent(this);
            RatingActivity.Config config = new RatingActivity.Config(googlePlayStoreIntent,
                    R.style.DefaultRatingActivityStyle,
                    "support@mail.example",
                    useAltThreshold);
            // When the rating screen opens, the back press is consumed and exitRequested makes
            // onResume close the activity afterwards.
            boolean rateShown = RatingActivity.showRatingIfNeeded(this, config);
            if (rateShown) {
                exitRequested = true;
                return;
            }
        }

        // show Interstitial Ad if required and then exit the app
        InterstitialAdController interstitialAdController = InterstitialAdController.getInstance();
        // Without a controller, or when no exit ad is due, back is handled normally at once.
        if (interstitialAdController == null || !interstitialAdController.shouldShowOnExitApp()) {
            super.onBackPressed();
        } else {
            interstitialAdController.show(new InterstitialAdListener("ExitApp") {

                @Override
                public void onDismiss(InterstitialAds.AdInfo adInfo) {
                    super.onDismiss(adInfo);
                    // MainActivity.super calls the framework's back handling directly, so closing
                    // after the ad does not run this override's rating and ad logic again; the
                    // error path does the same so a failed ad still exits.
                    MainActivity.super.onBackPressed();
                }

                @Override
                public void onError(String error, InterstitialAds.AdInfo adInfo) {
                    super.onError(error, adInfo);
                    MainActivity.super.onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_about:
                Intent aboutIntent = new Intent(this, InfoActivity.class);
                // The about screen is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                aboutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmApplication.getInstance().startActivity(aboutIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The bus calls this for each posted StateChange while the activity is registered, that is,
     * between onCreate and onDestroy.
     */
    @Subscribe public void alarmStateChanged(StateChange stateChange) {
        if (stateChange.state == StateChange.AlarmState.ACTIVATED) {
            showActivatedState();
        } else if (stateChange.state == StateChange.AlarmState.DEACTIVATED) {
            showIdleState();
        } else if (stateChange.state == StateChange.AlarmState.COUNTDOWN) {
            // A negative millisUntilFinished switches to the activating layout. Otherwise it is the
            // remaining time in ms, shown as whole seconds plus one: 9500 gives 10 and 999 gives
            // 1.
            if (stateChange.millisUntilFinished < 0) {
                showActivatingState();
            } else {
                long timeLeft = stateChange.millisUntilFinished / 1000L + 1L;
                countdownTextView.setText("" + timeLeft);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching views of a destroyed activity.
        super.onDestroy();

        // Unregister producers and subscribers of this activity from the event bus.
        AnalyticsHolder.getBus().unregister(this);

        // Pending Crouton alerts queued for this activity are dropped so none are shown after it
        // is gone.
        Crouton.cancelAllCroutons();
    }
}
