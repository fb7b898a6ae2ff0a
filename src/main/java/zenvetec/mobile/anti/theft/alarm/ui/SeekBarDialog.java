package zenvetec.mobile.anti.theft.alarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog with one seek bar for a value between min and max. The value is kept when the dialog
 * is dismissed in any way; the caller reads it with getValue in its OnDismissListener.
 */
public class SeekBarDialog extends Dialog implements SeekBar.OnSeekBarChangeListener
{
    /**
     * VOLUME is shown as a percentage of the range, SENSIBILITY as a percentage where the lowest
     * threshold (min) is 100% (the smaller the threshold, the smaller the movement that counts),
     * DELAY (milliseconds) in seconds.
     */
    public enum ValueType
    {
        VOLUME, SENSIBILITY, DELAY
    }

    private final int min;
    private final int max;
    private final ValueType valueType;
    private final TextView valueTextView;
    private int value;

    /**
     * textId is a string resource shown above the seek bar, or -1 for none.
     */
    public SeekBarDialog(final Context context, final int min, final int max, final int value,
                         final ValueType valueType, final int titleId, final int textId)
    {
        super(context);
        this.min = min;
        this.max = max;
        this.value = value;
        this.valueType = valueType;

        setTitle(titleId);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        if (textId != -1)
        {
            TextView textView = new TextView(context);
            textView.setText(textId);
            layout.addView(textView);
        }

        valueTextView = new TextView(context);
        valueTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueTextView.setTextSize(22);
        valueTextView.setText(getValueText());
        layout.addView(valueTextView);

        // The seek bar runs from 0 to max - min; for SENSIBILITY it runs from max down to min, so
        // moving right raises the sensitivity.
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(max - min);
        seekBar.setProgress(valueType == ValueType.SENSIBILITY ? max - value : value - min);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar);

        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        layout.addView(okButton);

        setContentView(layout);
    }

    public int getValue()
    {
        return value;
    }

    public String getValueText()
    {
        return formatValue(value, min, max, valueType);
    }

    public static String formatValue(final int value, final int min, final int max, final ValueType valueType)
    {
        switch (valueType)
        {
            case VOLUME:
                return Math.round((value - min) * 100f / (max - min)) + "%";
            case SENSIBILITY:
                return Math.round((max - value) * 100f / (max - min)) + "%";
            default:
                return String.format("%.1f s", value / 1000f);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        value = valueType == ValueType.SENSIBILITY ? max - progress : min + progress;
        valueTextView.setText(getValueText());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
