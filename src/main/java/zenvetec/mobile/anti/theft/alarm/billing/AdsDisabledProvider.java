/*
 * Billing activity for a single product: currentSku returns the constant "ads_disabled", and the
 * PromptHost given to the constructor is handed straight to the BillingActivity base.
 */
package zenvetec.mobile.anti.theft.alarm.billing;

import com.zenrolio.foundation.ratings.prompt.PromptHost;
import com.zenrolio.foundation.billing.BillingActivity;

public final class AdsDisabledProvider extends BillingActivity {

    public AdsDisabledProvider(final PromptHost store) {
        super(store);
    }

    @Override
    public final String currentSku() {
        return "ads_disabled";
    }

    @Override
    protected final String getSku() {
        return "";
    }
}
