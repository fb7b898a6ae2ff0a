/*
 * Builds the about view from fixed options, then ties the remove-ads purchase to this activity. An
 * AdsDisabledProvider over an AdsDisabledStore is attached in onCreate, gets first refusal of
 * activity results, and is detached in onDestroy. The upgrade banner is set from the store once at
 * creation and again each time the store handler reports an update. Tapping the banner calls reset
 * on the provider.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrolio.foundation.android.mmappsinfo.AppsInfoView;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.billing.AdsDisabledProvider;
import zenvetec.mobile.anti.theft.alarm.billing.AdsDisabledStore;
import zenvetec.mobile.anti.theft.alarm.billing.StoreResultHandler;
import zenvetec.mobile.anti.theft.alarm.utils.AlarmApplication;
import zenvetec.mobile.anti.theft.alarm.utils.PromoManager;

/**
 * About screen: version, credits, feedback mail, the promoted apps and the remove-ads upgrade. The
 * upgrade banner shows only while ads are not disabled.
 */
public class InfoActivity extends Activity {

    private AppsInfoView infoView;
    private AdsDisabledStore adsDisabledStore;
    private AdsDisabledProvider adsDisabledProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppsInfoView.Options.Builder builder = new AppsInfoView.Options.Builder();
        builder.creditsText = getString(R.string.info_credits);
        builder.feedbackEmail = "support@mail.example";
        builder.promotedApps = PromoManager.createCrossPromotion(this);
        infoView = new AppsInfoView(this, AlarmApplication.getErrorReporter(), new AppsInfoView.Options(builder));
        setContentView(infoView);

        adsDisabledStore = new AdsDisabledStore(this);
        adsDisabledProvider = new AdsDisabledProvider(adsDisabledStore);
        // The upgrade tap goes only to the provider; the banner itself changes only through
        // updateUpgradeBanner.
        infoView.setOnUpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsDisabledProvider.reset();
            }
        });
        // attach binds the provider to this activity; each store update re-runs the banner check,
        // so the banner hides once ads are disabled.
        adsDisabledProvider.attach(this, new StoreResultHandler(this) {
            @Override
            public void onStoreUpdated() {
                updateUpgradeBanner();
            }
        });
        // Sets the banner from the stored state at once rather than waiting for the first store
        // update.
        updateUpgradeBanner();
    }

    private void updateUpgradeBanner() {
        // Shown while isVisible is false, the same test AdActivity uses for ads being on.
        infoView.setUpgradeVisible(!adsDisabledStore.isVisible());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the provider claims the result (returns true) it stops here; any other request
        // falls through to the default handling.
        if (!adsDisabledProvider.onActivityResult2(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the attach in onCreate and runs before super, while the activity is still
        // whole.
        adsDisabledProvider.detach();
        super.onDestroy();
    }
}
