/*
 * Reports an interstitial ad's lifecycle as timed events to the error reporter. Construction
 * records a Start, then the ad library's callbacks record Display, Dismiss or Failed under the
 * name given at construction.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class InterstitialAdListener implements InterstitialAds.OnAdShowListener {

    /**
     * The tag differs from the class name, so log lines appear under DefaultInterstitialListener.
     */
    private static final Log log = LogFactory.createLogger("DefaultInterstitialListener", App.logLevel);

    private final String adName;

    public InterstitialAdListener(String adName) {
        this.adName = adName;
        AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.start(adName));
    }

    @Override
    public void onDisplay(InterstitialAds.AdInfo adInfo) {
        AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.display(adName));
        log.info("Displaying interstitial '%s'", adName);
    }

    @Override
    public void onDismiss(InterstitialAds.AdInfo adInfo) {
        AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.dismiss(adName));
        log.info("Dismissed interstitial '%s'", adName);
    }

    @Override
    public void onError(String error, InterstitialAds.AdInfo adInfo) {
        // The failure event carries the error text in the ad-place slot instead of adName, and
        // nothing goes to the log here.
        AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.failed(error));
    }
}
