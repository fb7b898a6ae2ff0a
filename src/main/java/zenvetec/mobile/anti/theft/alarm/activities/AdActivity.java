package zenvetec.mobile.anti.theft.alarm.activities;

import android.app.Activity;
import android.os.Bundle;

import com.zenrolio.foundation.android.advertising.control.InterstitialAdLoader;
import com.zenrolio.foundation.android.platform.MainLooperScheduler;
import com.zenrolio.foundation.android.platform.UserTargetingInfo;

import zenvetec.mobile.anti.theft.alarm.ads.InterstitialAdController;
import zenvetec.mobile.anti.theft.alarm.billing.AdsDisabledStore;

/**
 * Base of the screens that show ads. Ads are on until the ads_disabled purchase is made; once the
 * subclass configures them, the interstitial controller loads the interstitials.
 */
public class AdActivity extends Activity {

    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String INTERSTITIAL_CONTAINER_ID = "GTM-XXXXXX";

    protected AdsHelper adsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsHelper = new AdsHelper(new AdsDisabledStore(this));
    }

    /**
     * Interstitials are available while ads are on; they come from the app's AdMob unit.
     */
    protected InterstitialAdLoader.Settings getAdConfiguration() {
        return new InterstitialAdLoader.Settings() {
            @Override
            public boolean isAvailable() {
                return adsHelper.isEnabled();
            }

            @Override
            public String getPlacement() {
                return INTERSTITIAL_AD_UNIT_ID;
            }
        };
    }

    protected void configureAds(InterstitialAdLoader.Settings settings) {
        new InterstitialAdController(this, settings, new MainLooperScheduler(), new UserTargetingInfo(this),
                INTERSTITIAL_CONTAINER_ID);
    }

    /**
     * Whether ads are on: they are until the ads_disabled purchase is made.
     */
    public static final class AdsHelper {
        private final AdsDisabledStore adsDisabledStore;

        AdsHelper(AdsDisabledStore adsDisabledStore) {
            this.adsDisabledStore = adsDisabledStore;
        }

        public boolean isEnabled() {
            return !adsDisabledStore.isVisible();
        }
    }
}
