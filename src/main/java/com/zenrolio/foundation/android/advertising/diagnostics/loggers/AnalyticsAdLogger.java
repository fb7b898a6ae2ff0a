/*
 * Sends each ad log message to an analytics logger under the "AdLogger" key, as text together with
 * a captured stack.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.logging.Traces;

public final class AnalyticsAdLogger implements AdLogger
{
    private final Logger analyticsLogger;

    public AnalyticsAdLogger(Logger analyticsLogger)
    {
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
        String text = null;
        // The provider is left out of the text when it is null or "Unknown".
        if (provider != null && !provider.equals("Unknown"))
            text = String.format("%s: %s: %s", eventType, provider, message);
        else
            text = String.format("%s: %s", eventType, message);
        // Adds one to stackLevel for this method's own frame, the same way the wrapping loggers
        // add one for each layer they pass through.
        analyticsLogger.logValue("AdLogger", Traces.captureStack(text, 1 + stackLevel));
    }

}
