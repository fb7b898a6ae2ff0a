/*
 * Connects MainActivity's layout to its view fields and click handlers. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on the target. For
 * clickable views it also attaches a debouncing listener that forwards to the matching target
 * method. unbind nulls the same nineteen fields, so bind must run after the layout is set and
 * before the target touches any bound field.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zenvetec.mobile.anti.theft.alarm.R;

/**
 * The type bound lets one binder serve MainActivity or any subclass; ButterKnife.bind(this) in
 * MainActivity.onCreate ends up calling bind with the activity as both target and source.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here rather
   * than leaving a null field; the quoted description only names the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarmVolumeLevelTextView, "field 'alarmVolumeLevelTextView'");
    target.alarmVolumeLevelTextView = finder.castView(view, R.id.alarmVolumeLevelTextView, "field 'alarmVolumeLevelTextView'");
    view = finder.findRequiredView(source, R.id.sensibilityLevelTextView, "field 'sensibilityLevelTextView'");
    target.sensibilityLevelTextView = finder.castView(view, R.id.sensibilityLevelTextView, "field 'sensibilityLevelTextView'");
    view = finder.findRequiredView(source, R.id.soundDelayTimeTextView, "field 'soundDelayTimeTextView'");
    target.soundDelayTimeTextView = finder.castView(view, R.id.soundDelayTimeTextView, "field 'soundDelayTimeTextView'");
    view = finder.findRequiredView(source, R.id.countdownTextView, "field 'countdownTextView'");
    target.countdownTextView = finder.castView(view, R.id.countdownTextView, "field 'countdownTextView'");
    view = finder.findRequiredView(source, R.id.countdownFooterTextView, "field 'countdownFooterTextView'");
    target.countdownFooterTextView = finder.castView(view, R.id.countdownFooterTextView, "field 'countdownFooterTextView'");
    view = finder.findRequiredView(source, R.id.runningInfoTittle, "field 'runningInfoTittle'");
    target.runningInfoTittle = finder.castView(view, R.id.runningInfoTittle, "field 'runningInfoTittle'");
    // securityIcon is both a bound field and a click target, so its description names both and the
    // same view gets the listener after being stored.
    view = finder.findRequiredView(source, R.id.securityIcon, "field 'securityIconImageView' and method 'openSecurityModeSpinner'");
    target.securityIconImageView = finder.castView(view, R.id.securityIcon, "field 'securityIconImageView'");
    // ButterKnife's debouncing listener ignores a click that arrives before it has re-enabled
    // after the previous one, so a fast double tap calls openSecurityModeSpinner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.openSecurityModeSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.securityModeSpinner, "field 'securityModeSpinner'");
    target.securityModeSpinner = finder.castView(view, R.id.securityModeSpinner, "field 'securityModeSpinner'");
    view = finder.findRequiredView(source, R.id.alarmToneSpinner, "field 'alarmToneSpinner'");
    target.alarmToneSpinner = finder.castView(view, R.id.alarmToneSpinner, "field 'alarmToneSpinner'");
    view = finder.findRequiredView(source, R.id.motionButton, "field 'motionButton' and method 'toggleMotionDetector'");
    target.motionButton = finder.castView(view, R.id.motionButton, "field 'motionButton'");
    // Unlike the no-argument handlers, toggleMotionDetector takes the clicked Button, so castParam
    // converts v; the two zeros are the parameter positions reported if that cast fails.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.toggleMotionDetector(
          finder.<Button>castParam(v, "doClick", 0, "toggleMotionDetector", 0)
        );
      }
    });
    // The layout id chargerButton feeds a field named chargeButton; the two names differ, so a
    // rename must change both this line and the @Bind in MainActivity.
    view = finder.findRequiredView(source, R.id.chargerButton, "field 'chargeButton' and method 'toggleChargerDetector'");
    target.chargeButton = finder.castView(view, R.id.chargerButton, "field 'chargeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.toggleChargerDetector(
          finder.<Button>castParam(v, "doClick", 0, "toggleChargerDetector", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.changeButton, "field 'changeButton' and method 'changePinOrPattern'");
    target.changeButton = finder.castView(view, R.id.changeButton, "field 'changeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.changePinOrPattern();
      }
    });
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'startAlarm'");
    target.startButton = finder.castView(view, R.id.startButton, "field 'startButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.startAlarm();
      }
    });
    view = finder.findRequiredView(source, R.id.stopButton, "field 'stopButton' and method 'stopAlarm'");
    target.stopButton = finder.castView(view, R.id.stopButton, "field 'stopButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.stopAlarm();
      }
    });
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'cancelAlarmActivation'");
    target.cancelButton = finder.castView(view, R.id.cancelButton, "field 'cancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.cancelAlarmActivation();
      }
    });
    // runningInfoView and advancedSettingsOverlayCard are declared as plain View, so they are
    // assigned without a cast.
    view = finder.findRequiredView(source, R.id.runningInfo, "field 'runningInfoView'");
    target.runningInfoView = view;
    view = finder.findRequiredView(source, R.id.mainStickyScrollView, "field 'mainStickyScrollView'");
    target.mainStickyScrollView = finder.castView(view, R.id.mainStickyScrollView, "field 'mainStickyScrollView'");
    view = finder.findRequiredView(source, R.id.advancedSettingsOverlayCard, "field 'advancedSettingsOverlayCard'");
    target.advancedSettingsOverlayCard = view;
    view = finder.findRequiredView(source, R.id.currentPinTextView, "field 'mCurrentPinTextView'");
    target.mCurrentPinTextView = finder.castView(view, R.id.currentPinTextView, "field 'mCurrentPinTextView'");
    // The last five lookups are layout rows and icons used only as click targets; they are not
    // stored on the target, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.soundDelayTimeLayout, "method 'openDelayTimeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.openDelayTimeDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.alarmVolumeLevelLayout, "method 'openVolumeLevelDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.openVolumeLevelDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.sensibilityLevelLayout, "method 'openSensibilityLevelDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.openSensibilityLevelDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.notificationToggleLayout, "method 'toggleNotificationSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.toggleNotificationSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.melodyIcon, "method 'openAlarmToneSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
      target.openAlarmToneSpinner();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.alarmVolumeLevelTextView = null;
    target.sensibilityLevelTextView = null;
    target.soundDelayTimeTextView = null;
    target.countdownTextView = null;
    target.countdownFooterTextView = null;
    target.runningInfoTittle = null;
    target.securityIconImageView = null;
    target.securityModeSpinner = null;
    target.alarmToneSpinner = null;
    target.motionButton = null;
    target.chargeButton = null;
    target.changeButton = null;
    target.startButton = null;
    target.stopButton = null;
    target.cancelButton = null;
    target.runningInfoView = null;
    target.mainStickyScrollView = null;
    target.advancedSettingsOverlayCard = null;
    target.mCurrentPinTextView = null;
  }
}
