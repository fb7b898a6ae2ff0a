/*
 * Pairs one category's filter list with the pattern cache used to compile their message
 * expressions; FilteringAdLogger reads both package-private fields directly.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.App;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLoggingConfig;
import com.zenrolio.foundation.util.PatternCache;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class FilterMatcher
{
    /**
     * Used by FilteringAdLogger to warn about filter categories it does not recognize.
     */
    static final Log LOG = LogFactory.createLogger("FilterMatcher", App.logLevel);

    final Iterable<AdLoggingConfig.Filter> filters;
    final PatternCache patternCache;

    public FilterMatcher(Iterable<AdLoggingConfig.Filter> filters)
    {
        this(filters, new PatternCache());
    }

    /**
     * Lets several matchers share one cache, so each expression is compiled once across all of
     * them.
     */
    public FilterMatcher(Iterable<AdLoggingConfig.Filter> filters, PatternCache patternCache)
    {
        this.filters = filters;
        this.patternCache = patternCache;
    }
}
