/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics), which
 * no registry serves. Only the members the foundation calls. Nothing leaves the machine: each hit
 * a Tracker sends is written to the Android log (tag "GAv4").
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final AnalyticsLogger logger = new AnalyticsLogger();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<Tracker>();
    private boolean autoActivityReports;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A call with another application context replaces the instance, so trackers made before
        // it stop getting activity reports. Google Analytics keeps one instance for the whole
        // process.
        if (instance == null || instance.context != applicationContext) {
            instance = new GoogleAnalytics(applicationContext);
        }

        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Sends a screen view for each started activity on the trackers that track activities.
     */
    public void enableAutoActivityReports(Application application) {
        if (autoActivityReports) {
            return;
        }

        autoActivityReports = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                for (Tracker tracker : trackers) {
                    tracker.reportActivity(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId, logger);
        trackers.add(tracker);
        return tracker;
    }

    static final class AnalyticsLogger implements Logger {
        volatile int logLevel = LogLevel.WARNING;

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }
    }
}
