/*
 * Implements the PromptView purchase-result callbacks. show2 and dismiss both forward to the
 * subclass hook onStoreUpdated, and showRating turns a PurchaseResult code into feedback.
 */
package zenvetec.mobile.anti.theft.alarm.billing;

import android.content.Context;
import android.widget.Toast;

import com.zenrolio.foundation.ratings.prompt.PromptView;
import com.zenrolio.foundation.ratings.prompt.PurchaseResult;

import zenvetec.mobile.anti.theft.alarm.R;

public abstract class StoreResultHandler implements PromptView {

    private static boolean billingErrorShown;
    private final Context context;

    public StoreResultHandler(final Context context) {
        this.context = context;
    }

    @Override
    public final void show2() {
        onStoreUpdated();
    }

    @Override
    public final void dismiss() {
        onStoreUpdated();
    }

    @Override
    public final void showRating(final int result) {
        if (result == PurchaseResult.Unavailable) {
            // Only an Unavailable result shows a toast. Every other code, including Failed, shows
            // nothing to the user.
            Toast.makeText(context, R.string.upgrade_error_cannot_connect_to_store, Toast.LENGTH_SHORT)
                    .show();
        } else if (result == PurchaseResult.Failed) {
            if (!billingErrorShown)
            {
                billingErrorShown = true;
            }
        }
    }

    /**
     * Runs on both show2 and dismiss, so an implementation may be called more than once for one
     * purchase flow.
     */
    public abstract void onStoreUpdated();
}
