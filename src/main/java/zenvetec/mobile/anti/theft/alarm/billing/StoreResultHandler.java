package zenvetec.mobile.anti.theft.alarm.billing;

import android.content.Context;
import android.widget.Toast;

import com.zenrolio.foundation.ratings.prompt.a_2;
import com.zenrolio.foundation.ratings.prompt.c;

import zenvetec.mobile.anti.theft.alarm.R;

public abstract class StoreResultHandler implements c {

    private static boolean billingErrorShown;
    private final Context context;

    public StoreResultHandler(final Context context) {
        this.context = context;
    }

    @Override
    public final void a() {
        onStoreUpdated();
    }

    @Override
    public final void b() {
        onStoreUpdated();
    }

    @Override
    public final void a(final int result) {
        if (result == a_2.a) {
            Toast.makeText(context, R.string.upgrade_error_cannot_connect_to_store, Toast.LENGTH_SHORT)
                    .show();
        } else if (result == a_2.c) {
            if (!billingErrorShown)
            {
                billingErrorShown = true;
            }
        }
    }

    public abstract void onStoreUpdated();
}
