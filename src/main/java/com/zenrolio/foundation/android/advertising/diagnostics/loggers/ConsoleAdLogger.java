/*
 * Writes each message to ConsoleLog as one line, naming the provider in parentheses when it is
 * known.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.external.log.ConsoleLog;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;

public final class ConsoleAdLogger implements AdLogger
{
    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
        // A null or "Unknown" provider gives the shorter form without a provider.
        if (provider != null && !provider.equals("Unknown"))
            ConsoleLog.log(String.format("%s (%s): %s", eventType, provider, message));
        else
            ConsoleLog.log(String.format("%s: %s", eventType, message));
    }

}
