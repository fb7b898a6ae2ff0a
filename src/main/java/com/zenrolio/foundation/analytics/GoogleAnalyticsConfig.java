/*
 * Holds the settings a Google Analytics usage logger reads at construction: tracking id, app name,
 * session timeout in seconds, and an event filter. The boolean constructor maps to either a filter
 * that drops ad events or the accept-all filter.
 */
package com.zenrolio.foundation.analytics;

import com.zenrolio.foundation.logging.AbstractUsageLogger;
import com.zenrolio.foundation.logging.EventFilter;
import com.zenrolio.foundation.logging.Event;
import com.zenrolio.foundation.platform.PlatformBase;

public final class GoogleAnalyticsConfig
{
    final String trackingId;
    final String appName;
    /**
     * Stored in seconds, exactly as given to the constructor.
     */
    final long sessionTimeout;
    final EventFilter filter;

    @Deprecated
    public GoogleAnalyticsConfig(
        String trackingId,
        String appName,
        long sessionTimeoutSeconds,
        boolean filterAdEvents)
    {
        // When filterAdEvents is false, AbstractUsageLogger.acceptAll is passed rather than null.
        this(trackingId, appName, sessionTimeoutSeconds, 
            filterAdEvents ? adEventFilter : AbstractUsageLogger.acceptAll);
    }
    
    public GoogleAnalyticsConfig(
        String trackingId,
        String appName,
        long sessionTimeoutSeconds,
        EventFilter filter)
    {
        this.trackingId = trackingId;
        this.appName = appName;
        this.sessionTimeout = sessionTimeoutSeconds;
        this.filter = filter;
    }

    /**
     * An event filter which rejects all ad related events.
     */
    public static final EventFilter adEventFilter = new EventFilter()
    {
        @Override
        public final boolean accepts(Event event)
        {
            String category = event.getCategory();
            // A category is rejected when its lower-cased form starts with "ad", for example
            // "AdClick" or "Advertising". Each rejection is also written to the platform log as a
            // warning.
            if (category.toLowerCase().startsWith("ad"))
            {
                PlatformBase.getInstance().log("UsageLogging", "Ignored", "Warn",
                                               "Ignoring " + category + " ad event due to Google Analytics config filter");
                return false;
            }
            
            return true;
        }
    };
}
