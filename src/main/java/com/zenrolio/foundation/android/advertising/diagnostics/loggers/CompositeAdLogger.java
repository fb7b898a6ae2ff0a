/*
 * Fans each message out to a fixed list of loggers, in the order they were given to the
 * constructor.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompositeAdLogger implements AdLogger
{
    private final List<AdLogger> loggers = new ArrayList<AdLogger>();

    public CompositeAdLogger(AdLogger... loggers)
    {
        // Fails fast on a null or empty argument, so a composite always has at least one target.
        if (loggers == null || loggers.length <= 0)
            throw new RuntimeException("At least one logger must be supplied");

        Collections.addAll(this.loggers, loggers);
    }

    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
        for (AdLogger logger : loggers)
            logger.log(provider, eventType, message, stackLevel + 1);
    }
}
