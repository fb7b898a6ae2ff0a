package zenvetec.mobile.anti.theft.alarm.utils;

import com.zenrolio.foundation.advertising.provider.InterstitialAds;

public class InterstitialAdListener implements InterstitialAds.OnAdShowListener {

    private static final com.zenrolio.foundation.f.b.f log = com.zenrolio.foundation.f.b.h.a("DefaultInterstitialListener", com.zenrolio.a_2.a);

    private final String adName;

    /**
     * Constructing the listener already logs the Start event, so make one per ad request.
     */
    public InterstitialAdListener(String adName) {
        this.adName = adName;
        AlarmApplication.b().c(ButtonEvents.start(adName));
    }

    @Override
    public void onDisplay(InterstitialAds.AdInfo adInfo) {
        AlarmApplication.b().c(ButtonEvents.display(adName));
        log.b("Displaying interstitial '%s'", adName);
    }

    @Override
    public void onDismiss(InterstitialAds.AdInfo adInfo) {
        AlarmApplication.b().c(ButtonEvents.dismiss(adName));
        log.b("Dismissed interstitial '%s'", adName);
    }

    @Override
    public void onError(String s, InterstitialAds.AdInfo adInfo) {
        // This failure event carries the error text, not adName.
        AlarmApplication.b().c(ButtonEvents.failed(s));
    }
}
