package zenvetec.mobile.anti.theft.alarm.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.haibison.android.lockpattern.LockPatternActivity;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.ui.PinKeypadView;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;
import zenvetec.mobile.anti.theft.alarm.utils.MediaPlayerHelper;

/**
 * Sounds the alarm and stops it only with the PIN or the pattern when one is required, or with the
 * stop button when neither is. With the extra "cancelling" nothing plays: the screen only asks
 * for the PIN or the pattern before the alarm is deactivated.
 */
public class AlarmActivity extends Activity {

    private static final int REQUEST_COMPARE_PATTERN = 1;

    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private String savedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean requirePin = prefs.getBoolean("requirePin", false);
        final boolean requirePattern = prefs.getBoolean("requirePattern", false);
        savedPattern = prefs.getString("savedPattern", null);

        final PinKeypadView keypad = (PinKeypadView) findViewById(R.id.alarmKeypad);
        final View stopButton = findViewById(R.id.alarmStopButton);

        // Pattern is checked first, as on the main screen, so it wins if both flags are stored.
        if (requirePattern) {
            keypad.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            // A recreated activity gets the result of the compare screen it already started.
            if (savedInstanceState == null) {
                comparePattern();
            }
        } else if (requirePin) {
            stopButton.setVisibility(View.GONE);
            keypad.setMode(PinKeypadView.PinMode.STOPPING);
            keypad.setPinListener(new PinKeypadView.PinListener() {
                @Override
                public void onPinCorrect() {
                    stopAlarm();
                }

                @Override
                public void onPinMismatch() {
                    // The keypad clears itself; the alarm keeps sounding.
                }

                @Override
                public void onPinChanged(String pin) {
                }
            });
        } else {
            keypad.setVisibility(View.GONE);
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAlarm();
                }
            });
        }

        if (!getIntent().getBooleanExtra("cancelling", false)) {
            handler.postDelayed(playAlarm, prefs.getInt("timeDelaySound", 0));
        }
    }

    /**
     * Plays the stored tone in a loop at the stored volume (0..100). A built-in tone is an asset
     * path from R.array.alarmTonesValues, a custom tone the URI the ringtone picker returned.
     */
    private final Runnable playAlarm = new Runnable() {
        @Override
        public void run() {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlarmActivity.this);
            final String tone = prefs.getString("alarmTonePath", getResources().getStringArray(R.array.alarmTonesValues)[0]);
            final float volume = prefs.getInt("volume", 100) / 100f;

            mediaPlayer = new MediaPlayer();
            final boolean ready = prefs.getBoolean("customTone", false)
                    ? MediaPlayerHelper.setDataSourceFromUri(AlarmActivity.this, mediaPlayer, tone)
                    : MediaPlayerHelper.setDataSourceFromAsset(AlarmActivity.this, mediaPlayer, tone);
            if (ready) {
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            }
        }
    };

    private void comparePattern() {
        final Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class);
        intent.putExtra(LockPatternActivity.EXTRA_PATTERN, savedPattern.toCharArray());
        startActivityForResult(intent, REQUEST_COMPARE_PATTERN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COMPARE_PATTERN) {
            if (resultCode == RESULT_OK) {
                stopAlarm();
            } else {
                // A wrong or abandoned pattern keeps the alarm going and asks again.
                comparePattern();
            }
        }
    }

    private void stopAlarm() {
        releasePlayer();
        AlarmController.deactivate(this);
        finish();
    }

    private void releasePlayer() {
        handler.removeCallbacks(playAlarm);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Back does not leave this screen: only the PIN, the pattern or the stop button do.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
