/*
 * Checks PinKeypadView in STOPPING mode against a stored PIN of 1234, hosted in a bare activity
 * and driven by clicking its keypad buttons. A listener counts correct and mismatched entries and
 * fails the test if a new PIN is reported. The three rounds show that a wrong PIN clears the
 * display, that the next right entry is judged on its own, and that detaching and reattaching the
 * view resets it.
 */
package zenvetec.mobile.anti.theft.alarm.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zenvetec.mobile.anti.theft.alarm.R;

@RunWith(RobolectricTestRunner.class)
public class PinKeypadViewTest {

    /**
     * Counters the listener increments; they are fields rather than locals because the anonymous
     * listener changes them.
     */
    private int correct, mismatches;

    @Test
    public void wrongPinIsReportedAndItOrReattachingClearsTheKeypad() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pin", "1234").commit();
        // hosted in a screen of its own, as the alarm screen hosts it
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        PinKeypadView keypad = new PinKeypadView(activity);
        keypad.setMode(PinKeypadView.PinMode.STOPPING);
        keypad.setPinListener(new PinKeypadView.PinListener() {
            public void onPinCorrect() { correct++; }
            public void onPinMismatch() { mismatches++; }
            public void onPinChanged(String pin) { throw new AssertionError("no new PIN while stopping"); }
        });
        activity.setContentView(keypad);
        // The keypad is set as content before the activity is brought up to visible, so its
        // buttons are attached and clickable.
        controller.start().resume().visible();
        EditText display = activity.findViewById(R.id.display);

        // 1235 is a wrong PIN, giving one mismatch, no match and an emptied display.
        press(activity, R.id.keypadButton1, R.id.keypadButton2, R.id.keypadButton3, R.id.keypadButton5, R.id.keypadButtonOk);
        assertEquals(1, mismatches);
        assertEquals(0, correct);
        assertEquals("", display.getText().toString());

        press(activity, R.id.keypadButton1, R.id.keypadButton2, R.id.keypadButton3, R.id.keypadButton4, R.id.keypadButtonOk);
        assertEquals("the digits before the mismatch are gone", 1, correct);
        assertEquals(1, mismatches);

        // taken off the screen and put back, the keypad starts an empty PIN again
        ViewGroup parent = (ViewGroup) keypad.getParent();
        parent.removeView(keypad);
        parent.addView(keypad);
        // Had reattaching kept 1234, Del would leave 123 and the new digits would not match. A
        // second correct entry therefore shows the keypad started empty, and that Del on an empty
        // display left nothing behind.
        press(activity, R.id.keypadButtonDel, R.id.keypadButton1, R.id.keypadButton2, R.id.keypadButton3, R.id.keypadButton4, R.id.keypadButtonOk);
        assertEquals(2, correct);
        // A correct entry stays on the display.
        assertEquals("1234", display.getText().toString());
    }

    /**
     * Looks each button up in the activity and clicks it, in the order given.
     */
    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }
}
