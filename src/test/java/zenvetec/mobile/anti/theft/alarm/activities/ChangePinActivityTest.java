/*
 * Tests the PIN change screen opened in CHANGING mode by clicking its keypad buttons. Each result
 * is checked twice: in the "pin" extra of the returned intent and in the "pin" entry of the
 * default shared preferences.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.ui.PinKeypadView;

@RunWith(RobolectricTestRunner.class)
public class ChangePinActivityTest {

    /** Started as the main screen starts it for request code 0. */
    private ChangePinActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePinActivity.class);
        intent.putExtra("mode", PinKeypadView.PinMode.CHANGING);
        return Robolectric.buildActivity(ChangePinActivity.class, intent).setup().get();
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /**
     * Both places must hold the same string, so a PIN returned but not stored, or stored but not
     * returned, fails.
     */
    private static void assertReturned(ChangePinActivity activity, String pin) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(pin, shadowOf(activity).getResultIntent().getExtras().get("pin"));
        assertEquals(pin, PreferenceManager.getDefaultSharedPreferences(activity).getString("pin", null));
    }

    @Test
    public void digitsAndOkReturnAndStoreTheNewPin() {
        ChangePinActivity activity = start();
        press(activity, R.id.keypadButton4, R.id.keypadButton0, R.id.keypadButton7, R.id.keypadButton1, R.id.keypadButtonOk);
        assertReturned(activity, "4071");
    }

    @Test
    public void keypadTakesEightDigitsAtMostAndDeleteDropsTheLast() {
        ChangePinActivity activity = start();
        EditText display = activity.findViewById(R.id.display);
        // Delete on an empty display leaves it empty rather than failing.
        press(activity, R.id.keypadButtonDel);
        assertEquals("", display.getText().toString());
        // Nine digits are pressed but only the first eight are kept, so the 9 is dropped.
        press(activity, R.id.keypadButton1, R.id.keypadButton2, R.id.keypadButton3, R.id.keypadButton4, R.id.keypadButton5,
                R.id.keypadButton6, R.id.keypadButton7, R.id.keypadButton8, R.id.keypadButton9);
        assertEquals("12345678", display.getText().toString());
        // Two deletes remove 8 and 7, leaving "123456", and a 9 is then accepted again, giving
        // "1234569".
        press(activity, R.id.keypadButtonDel, R.id.keypadButtonDel, R.id.keypadButton9);
        assertEquals("1234569", display.getText().toString());
        press(activity, R.id.keypadButtonOk);
        assertReturned(activity, "1234569");
    }
}
