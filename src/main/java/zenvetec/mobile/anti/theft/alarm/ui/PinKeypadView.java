/*
 * Compound keypad view that collects up to eight digits. On OK it either checks them against the
 * PIN saved under "pin" in the default preferences or hands them to a listener as a new PIN.
 * initialize inflates the layout and reads the stored PIN once. onAttachedToWindow wires every
 * button to one shared click listener and clears the entry, so input resets each time the view is
 * attached. Results reach the caller only through PinListener, and which check runs depends on
 * setMode.
 */
package zenvetec.mobile.anti.theft.alarm.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import zenvetec.mobile.anti.theft.alarm.R;

public class PinKeypadView extends LinearLayout
{
    /**
     * Verifies against the stored PIN until setMode changes the mode.
     */
    private PinMode mode = PinMode.STOPPING;

    /**
     * Null when no PIN is saved. Because enteredPin is never null, equals then fails and every
     * attempt counts as a mismatch.
     */
    private String storedPin;
    private String enteredPin;
    private EditText display;
    /**
     * Tracks the length of enteredPin separately; the digit keys cap it at 8.
     */
    private int digitCount;
    private PinListener pinListener;
    private Vibrator vibrator;

    public PinKeypadView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public PinKeypadView(final Context context)
    {
        super(context);
        initialize(context);
    }

    /**
     * The three-argument LinearLayout constructor needs API 11, hence the annotation.
     */
    @TargetApi(11)
    public PinKeypadView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(final Context context)
    {
        if (!isInEditMode())
        {
            // the layout editor has no system services or preferences
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Read at construction only, so a PIN changed elsewhere is seen only by a newly built
            // view.
            storedPin = preferences.getString("pin", null);
        }

        // Inflating with this view as root adds the keypad layout as children, which lets
        // findViewById locate the buttons later.
        inflate(context, R.layout.keypad, this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // All twelve buttons share keyClickListener, which dispatches on the view id.
        findViewById(R.id.keypadButton0).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton1).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton2).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton3).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton4).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton5).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton6).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton7).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton8).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButton9).setOnClickListener(keyClickListener);

        findViewById(R.id.keypadButtonDel).setOnClickListener(keyClickListener);
        findViewById(R.id.keypadButtonOk).setOnClickListener(keyClickListener);

        display = (EditText) findViewById(R.id.display);
        display.requestFocus();
        // Resetting all three together keeps digitCount, enteredPin and the display consistent on
        // every attach.
        digitCount = 0;
        enteredPin = "";
        display.setText("");
    }

    public void setMode(final PinMode mode)
    {
        this.mode = mode;
    }

    public void setPinListener(final PinListener listener)
    {
        pinListener = listener;
    }

    private final View.OnClickListener keyClickListener = new View.OnClickListener() {
        public final void onClick(final View v) {
            // The argument is in milliseconds, so every key, Del and OK included, gives a 10 ms
            // tick.
            vibrator.vibrate(10);
            switch (v.getId())
            {
                case R.id.keypadButton0:
                    // Entry is capped at 8 digits and extra presses are ignored without feedback.
                    // Keys 1 to 9 repeat the same pattern.
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "0";
                        display.append("0");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton1:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "1";
                        display.append("1");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton2:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "2";
                        display.append("2");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton3:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "3";
                        display.append("3");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton4:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "4";
                        display.append("4");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton5:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "5";
                        display.append("5");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton6:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "6";
                        display.append("6");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton7:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "7";
                        display.append("7");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton8:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "8";
                        display.append("8");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButton9:
                    if (digitCount < 8)
                    {
                        enteredPin = enteredPin + "9";
                        display.append("9");
                        ++digitCount;
                    }
                    break;

                case R.id.keypadButtonDel:
                    if (digitCount > 0)
                    {
                        --digitCount;
                        // Drops the last character and redraws the display from enteredPin. For
                        // example, "123" becomes "12" with digitCount 2.
                        enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                        display.setText(enteredPin);
                    }
                    break;

                case R.id.keypadButtonOk:
                // Any other view id falls through to the same handling as OK.
                default:
                    if (mode == PinMode.STOPPING)
                    {
                        // Exact string comparison. For example, a stored "1234" matches only an
                        // entry of "1234", not "01234" or "123".
                        if (enteredPin.equals(storedPin))
                        {
                            // A correct PIN leaves the entry on screen; only the listener reacts.
                            if (pinListener != null)
                            {
                                pinListener.onPinCorrect();
                            }
                        }
                        else
                        {
                            // values don't match, reset keypad
                            digitCount = 0;
                            enteredPin = "";
                            display.setText("");
                            if (pinListener != null)
                            {
                                pinListener.onPinMismatch();
                            }
                        }
                    }
                    else if (mode == PinMode.CHANGING)
                    {
                        // Any length is accepted, including an empty entry, and the entry stays on
                        // screen after the call.
                        if (pinListener != null)
                        {
                            pinListener.onPinChanged(enteredPin);
                        }
                    }
            }

        }
    };

    /**
     * OK-key callbacks: onPinCorrect or onPinMismatch in STOPPING mode, and onPinChanged with the
     * raw entry in CHANGING mode.
     */
    public interface PinListener
    {
        public void onPinCorrect();
        public void onPinMismatch();
        public void onPinChanged(String pin);
    }

    /**
     * STOPPING checks the entry against the stored PIN; CHANGING reports the entry as a new PIN.
     */
    public enum PinMode
    {
        STOPPING,
        CHANGING
    }
}
