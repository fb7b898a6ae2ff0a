package zenvetec.mobile.anti.theft.alarm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that reports a selection to its OnItemSelectedListener also when the chosen item is
 * the one already selected (a plain Spinner reports only changes), so choosing the same entry
 * again runs the listener again.
 */
public class UnexactingSpinner extends Spinner
{
    public UnexactingSpinner(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setSelection(final int position)
    {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected)
            reportSelection(position);
    }

    @Override
    public void setSelection(final int position, final boolean animate)
    {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected)
            reportSelection(position);
    }

    private void reportSelection(final int position)
    {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null)
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
}
