/*
 * BaseInterstitialAdUnit posts these callbacks to the UI thread, and failures arrive classed by
 * Error.
 */
package com.zenrolio.foundation.advertising.provider;

/**
 * What an interstitial ad unit reports to InterstitialAds.
 */
public interface InterstitialAdUnitListener {

    /**
     * Each error carries a fixed readable message, which BaseInterstitialAdUnit logs at info level
     * when it reports the error.
     */
    enum Error {
        AD_THROTTLED("Ad throttled"),
        DISPLAY_TIMEOUT("Display timeout"),
        INTERNAL_ERROR("Internal error"),
        INVALID_REQUEST("Invalid request"),
        NETWORK_ERROR("Network error"),
        NO_FILL("No fill"),
        OTHER("Other error");

        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    void onLoad();

    void onDisplay();

    void onDismiss();

    void onError(Error error);
}
