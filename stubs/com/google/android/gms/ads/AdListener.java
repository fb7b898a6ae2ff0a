package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served by any registry): the listener an ad reports to.
 * Only the callbacks the project's code overrides; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}
