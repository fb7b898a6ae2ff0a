/*
 * InterstitialAdLoader posts this once remote config arrives. It creates the InterstitialAds
 * instance with a unit factory bound to the loader, applies the retry, timeout and expiry seconds,
 * and only then starts it.
 */
package com.zenrolio.foundation.android.advertising.control;

import com.zenrolio.foundation.advertising.provider.InterstitialAds;

final class DelayedInterstitialStart implements Runnable {

    final InterstitialAdLoader loader;
    final int retryDelaySeconds;
    final int timeoutSeconds;
    final int expireSeconds;

    DelayedInterstitialStart(InterstitialAdLoader loader, int retryDelaySeconds, int timeoutSeconds, int expireSeconds) {
        this.loader = loader;
        this.retryDelaySeconds = retryDelaySeconds;
        this.timeoutSeconds = timeoutSeconds;
        this.expireSeconds = expireSeconds;
    }

    @Override
    public final void run() {
        // Order matters here: the three timing setters run between creation and start.
        InterstitialAds instance = InterstitialAds.initializeWithoutStart(new InterstitialUnitFactory(loader), this.loader.eventSink);
        instance.setRetryDelaySeconds(this.retryDelaySeconds);
        instance.setTimeoutSeconds(this.timeoutSeconds);
        instance.setExpireSeconds(this.expireSeconds);
        instance.start();
    }
}
