package zenvetec.mobile.anti.theft.alarm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.ui.PinKeypadView;

/**
 * Shows the keypad in the mode handed in the extra "mode". A new PIN is stored under the default
 * preference "pin", where the keypad and the alarm screen read it, and returned with RESULT_OK in
 * the String extra "pin".
 */
public class ChangePinActivity extends Activity implements PinKeypadView.PinListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        PinKeypadView keypad = (PinKeypadView) findViewById(R.id.pinKeypadView);
        keypad.setMode((PinKeypadView.PinMode) getIntent().getSerializableExtra("mode"));
        keypad.setPinListener(this);
    }

    @Override
    public void onPinChanged(String pin) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pin", pin).apply();
        setResult(RESULT_OK, new Intent().putExtra("pin", pin));
        finish();
    }

    @Override
    public void onPinCorrect() {
    }

    @Override
    public void onPinMismatch() {
    }
}
