package zenvetec.mobile.anti.theft.alarm.ads;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.control.InterstitialAdLoader;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigValues;
import com.zenrolio.foundation.util.threading.execution.ExecutionContext;

/**
 * The app's interstitial loader, one at a time: the last one created is the instance. Whether
 * interstitials are on, and whether one is shown when the app is left, come from the flags in
 * its remote config container; both stay off until the container has loaded.
 */
public class InterstitialAdController extends InterstitialAdLoader {

    private boolean enabled;
    private boolean showOnExitApp;

    public InterstitialAdController(Activity activity, Settings settings, ExecutionContext eventSink,
            IUserTargetingInformation userTargeting, String containerId) {
        super(activity, settings, eventSink, userTargeting, containerId);
        instance = this;
    }

    /**
     * Null until the ads are configured.
     */
    public static InterstitialAdController getInstance() {
        return (InterstitialAdController) instance;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onConfigLoaded(RemoteConfigValues config) {
        enabled = config.getBoolean("interstitialEnabled");
        showOnExitApp = config.getBoolean("interstitialOnExitApp");
    }

    /**
     * An interstitial is due on exit when interstitials are on, the container asks for one on
     * exit, and the interstitials have started.
     */
    public boolean shouldShowOnExitApp() {
        return isEnabled() && showOnExitApp && isReady();
    }
}
