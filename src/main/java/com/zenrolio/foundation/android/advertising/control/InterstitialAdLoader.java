/*
 * Loads interstitial settings from remote config and schedules interstitial ads to start once, no
 * sooner than 1.5 s after the loader was created. The constructor loads config only when the
 * settings report availability. On the first successful load while the subclass reports enabled,
 * it records loadTimestamp and posts a DelayedInterstitialStart, which builds the InterstitialAds
 * instance through InterstitialUnitFactory. show forwards to that instance and marks the
 * start-activity detector as bypassed while an ad is up. Subclasses decide whether ads are enabled
 * and receive each loaded config.
 */
package com.zenrolio.foundation.android.advertising.control;

import android.app.Activity;
import android.os.Handler;

import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreName;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigLoader;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigValues;
import com.zenrolio.foundation.android.remoteconfig.gtm.TagManagerConfigLoader;
import com.zenrolio.foundation.util.threading.execution.ExecutionContext;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.time.Uptime;

import zenvetec.mobile.anti.theft.alarm.R;

public abstract class InterstitialAdLoader {

    protected static Log log;
    protected static InterstitialAdLoader instance;
    final long creationTime;
    /**
     * Stays 0 until the first start is scheduled and then acts as a once-only flag, since
     * wantUpdates also asks for later config updates.
     */
    long loadTimestamp;
    final IUserTargetingInformation userTargeting;
    final ExecutionContext eventSink;
    Activity activity;
    Settings settings;
    AdStatusListener statusListener;

    protected InterstitialAdLoader(Activity activity, Settings settings, ExecutionContext eventSink, IUserTargetingInformation userTargeting, String containerId) {
        this.activity = activity;
        this.settings = settings;
        this.eventSink = eventSink;
        this.creationTime = Uptime.monotonicMillis();
        this.userTargeting = userTargeting;
        if (settings.isAvailable()) {
            TagManagerConfigLoader loader = new TagManagerConfigLoader(activity, new GooglePlayStoreName(), containerId, R.raw.interstitial_gtm_kl6k22_v12);
            loader.load(new RemoteConfigLoader.Callback() {

                @Override
                public final boolean wantUpdates() {
                    return true;
                }

                @Override
                public final void onLoadSuccessful(RemoteConfigValues config) {
                    // Called before isEnabled is checked, so a subclass can set its enabled state
                    // from this same config.
                    onConfigLoaded(config);
                    int retryDelaySeconds = (int) config.getLong("interstitialRetryDelaySeconds");
                    int timeoutSeconds = (int) config.getLong("interstitialTimeoutSeconds");
                    int expireSeconds = (int) config.getLong("interstitialExpireSeconds");
                    if (isEnabled() && loadTimestamp == 0) {
                        loadTimestamp = Uptime.monotonicMillis();

                        // Example: config arriving 400 ms after creation gives a delay of 1500 -
                        // 400 = 1100 ms; arriving after 2000 ms gives max(0, -500) = 0.
                        final long initializationDelay = Math.max(0, 1500 - (loadTimestamp - creationTime));
                        // Handler() binds to the current thread's Looper, so the start runs on the
                        // thread that delivered this callback.
                        new Handler().postDelayed(new DelayedInterstitialStart(InterstitialAdLoader.this, retryDelaySeconds, timeoutSeconds, expireSeconds), initializationDelay);
                    }
                }
            });
        }
    }

    public final void show(final InterstitialAds.OnAdShowListener listener) {
        InterstitialAds instance = InterstitialAds.getInstance();
        if (instance == null) {
            // Reports an error with the empty info, instead of throwing, when no instance exists
            // yet.
            listener.onError("Interstitial ads not initialized yet (called too early).", InterstitialAds.AdInfo.EmptyInfo);
        } else {
            // Set before showing and cleared after the caller's onDismiss or onError, so the
            // detector is bypassed for as long as the ad is up.
            UnwantedStartActivityDetector.getInstance().bypassed = true;
            instance.showAd(new InterstitialAds.OnAdShowListener() {

                @Override
                public void onDisplay(InterstitialAds.AdInfo adInfo) {
                    listener.onDisplay(adInfo);
                }

                @Override
                public void onDismiss(InterstitialAds.AdInfo adInfo) {
                    listener.onDismiss(adInfo);
                    UnwantedStartActivityDetector.getInstance().bypassed = false;
                }

                @Override
                public void onError(String message, InterstitialAds.AdInfo adInfo) {
                    listener.onError(message, adInfo);
                    UnwantedStartActivityDetector.getInstance().bypassed = false;
                }
            });
        }
    }

    /**
     * Ready requires both available settings and a created InterstitialAds instance.
     */
    protected final boolean isReady() {
        return this.settings.isAvailable() && InterstitialAds.getInstance() != null;
    }

    public abstract boolean isEnabled();

    public abstract void onConfigLoaded(RemoteConfigValues config);

    public static abstract class Settings {

        protected Settings() {

        }

        public abstract boolean isAvailable();

        /**
         * The default placement is null; InterstitialUnitFactory passes it to each ad unit it
         * creates.
         */
        public String getPlacement() {
            return null;
        }
    }
}
