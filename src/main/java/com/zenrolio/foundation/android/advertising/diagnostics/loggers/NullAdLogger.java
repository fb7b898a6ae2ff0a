/*
 * Implements AdLogger with a log method that does nothing, so every message passed to it is
 * discarded.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;

public final class NullAdLogger implements AdLogger
{
    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
    }

}
