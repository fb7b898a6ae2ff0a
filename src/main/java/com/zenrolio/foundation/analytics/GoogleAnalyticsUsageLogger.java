/*
 * Sends usage events, timed events and exceptions to Google Analytics through a single tracker
 * built from a GoogleAnalyticsConfig. All public constructors lead into one private constructor.
 * That constructor enables activity auto-reports only when an Application is supplied, sets the
 * optional app name and session timeout, and installs the config's filter. Events become event
 * hits with an optional value, timed events become timing hits with the action as the timing
 * variable, and exceptions become non-fatal exception hits with the stack trace appended.
 */
package com.zenrolio.foundation.analytics;

import android.app.Application;
import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.logging.AbstractUsageLogger;
import com.zenrolio.foundation.logging.EventFilter;
import com.zenrolio.foundation.logging.Event;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.util.logging.Traces;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public final class GoogleAnalyticsUsageLogger extends AbstractUsageLogger
{
    private static final Log log = LogFactory.createLogger("GoogleAnalyticsUsageLogger", App.logLevel);
    private final Tracker tracker;
    private final GoogleAnalyticsConfig config;

    @Deprecated
    public GoogleAnalyticsUsageLogger(String appCode, String appName, long sessionTimeoutSeconds)
    {
        // Passes false for filterAds, so the accept-all filter is used.
        this(ApplicationDelegateBase.getInstance(), new GoogleAnalyticsConfig(appCode, appName, sessionTimeoutSeconds, false));
    }

    @Deprecated
    public GoogleAnalyticsUsageLogger(String appCode, String appName, long sessionTimeoutSeconds, boolean filterAds)
    {
        this(ApplicationDelegateBase.getInstance(), new GoogleAnalyticsConfig(appCode, appName, sessionTimeoutSeconds, filterAds));
    }

    @Deprecated
    public GoogleAnalyticsUsageLogger(Context context, GoogleAnalyticsConfig config)
    {
        // With no Application passed, enableAutoActivityReports is skipped for this logger.
        this(context, null, config);
    }

    /**
     * Delegating constructor to activate auto-tracking.
     */
    public GoogleAnalyticsUsageLogger(
        Application application,
        GoogleAnalyticsConfig config)
    {
        // The same object serves both as the context and as the application that turns on activity
        // reports.
        this(application, application, config);
    }

    private GoogleAnalyticsUsageLogger(Context context, Application application, GoogleAnalyticsConfig config)
    {
        this.config = config;
        
        String appCode = config.trackingId;
        String appName = config.appName;
        long sessionTimeout = config.sessionTimeout;

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        googleAnalytics.getLogger().setLogLevel(Logger.LogLevel.INFO);

        // To activate auto-tracking use application in constructor, otherwise use context.
        if (application != null)
            googleAnalytics.enableAutoActivityReports(application);

        Tracker tracker = googleAnalytics.newTracker(appCode);
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);
        // With exception reporting enabled, the library also reports uncaught exceptions, not only
        // logException calls.
        tracker.enableExceptionReporting(true);

        // A null or empty name and a non-positive timeout leave the tracker's defaults in place.
        if (appName != null && appName.length() > 0)
            tracker.setAppName(appName);

        if (sessionTimeout > 0)
            tracker.setSessionTimeout(sessionTimeout);

        this.tracker = tracker;
        
        EventFilter filter = config.filter;
        // A null filter keeps whatever filter AbstractUsageLogger already set.
        if (filter != null)
            this.filter = filter;
    }

    @Override
    public final void logException(String message, Throwable throwable)
    {
        // The message and the full stack trace go into one description string.
        String description = message + "\n" + Traces.stackTraceToString(throwable);
        tracker.send(
            new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .setFatal(false)
                .build());
    }

    @Override
    protected final void onEvent(Event event)
    {
        String category = event.getCategory();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(event.getAction())
            .setLabel(event.getLabel());

        // The value is set only when the event reports one.
        if (event.hasValue())
            builder.setValue(event.getValue());
        
        tracker.send(builder.build());
    }

    @Override
    protected final void onTimedEvent(Event event, long durationMillis)
    {
        HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder()
            .setCategory(event.getCategory())
            .setVariable(event.getAction())
            .setLabel(event.getLabel())
            .setValue(durationMillis);
        
        tracker.send(builder.build());
    }
}
