/*
 * Routes each ad log message to the category loggers whose configured filters accept it. configure
 * must run before log. For each named category that has a filter list in the config, it builds a
 * matcher tied to that category's logger, and all the matchers share one pattern cache. log then
 * tries each logger's filters in order, and the first filter that fits decides whether that logger
 * receives the message.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import android.text.TextUtils;

import com.zenrolio.foundation.android.advertising.diagnostics.AdLoggingConfig;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLogEventType;
import com.zenrolio.foundation.util.PatternCache;
import com.zenrolio.foundation.util.Strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class FilteringAdLogger implements AdLogger
{
    /**
     * Null until configure runs; each call replaces the whole map rather than editing it.
     */
    private Map<AdLogger, FilterMatcher> categoryFilters;
    private final Map<String, AdLogger> loggers;
    private final PatternCache patternCache;

    public FilteringAdLogger(Map<String, AdLogger> loggers)
    {
        this.loggers = loggers;
        this.patternCache = new PatternCache();
    }
    
    public final void configure(AdLoggingConfig config)
    {
        // Keyed by logger, so a logger listed under two categories keeps only one of their
        // matchers.
        Map<AdLogger, FilterMatcher> categoryFilters = new HashMap<AdLogger, FilterMatcher>();
        for (Map.Entry<String, AdLogger> categoryLoggers : loggers.entrySet())
        {
            String category = categoryLoggers.getKey();
            AdLogger logger = categoryLoggers.getValue();
    
            // Entries with an empty category name or no logger are skipped.
            if (TextUtils.isEmpty(category) || logger == null)
                continue;
    
            Iterable<AdLoggingConfig.Filter> filters = config.filters.get(category);
    
            // A category with no filter list gets no matcher, so its logger receives nothing.
            if (filters != null)
                categoryFilters.put(logger, new FilterMatcher(filters, patternCache));
        }
    
        this.categoryFilters = Collections.unmodifiableMap(categoryFilters);
    }

    @Override
    public final void log(String provider, AdLogEventType eventType, String message, int stackLevel)
    {
        // Messages attributed to ignored callers are never forwarded.
        if ("Ignored".equals(provider))
            return;

        for (Map.Entry<AdLogger, FilterMatcher> pair : categoryFilters.entrySet())
        {
            FilterMatcher matcher = pair.getValue();

            boolean matches = false;
            // The first filter whose provider, category and message all fit decides; if none fits,
            // matches stays false and the logger is skipped. For example, the filters [exclude
            // provider "A", accept all] pass every provider except "A".
            for (AdLoggingConfig.Filter filter : matcher.filters)
            {
                if (filter == null)
                    continue;

                // A null filter provider matches any provider; otherwise the names must be equal,
                // so a null message provider matches only provider-less filters.
                if (filter.provider == null || filter.provider.equals(provider))
                {
                    if (filter.category != null)
                    {
                        AdLogEventType filterCategoryType = AdLogEventType.fromLabel(filter.category);

                        if (filterCategoryType == null)
                            FilterMatcher.LOG.warn("Category not recognized: %s", filter.category);

                        // An unrecognized category label never matches, so that filter is skipped
                        // after the warning.
                        if (filterCategoryType == null || filterCategoryType != eventType)
                            continue;
                    }

                    // Compiled patterns are cached per message expression
                    PatternCache cache = matcher.patternCache;
                    String messagePattern = filter.message;
                    Pattern pattern = null;
                    // A null or empty expression places no condition on the message.
                    if (!Strings.isNullOrEmpty(messagePattern))
                    {
                        pattern = cache.patterns.get(messagePattern);
                        if (pattern == null)
                        {
                            pattern = Pattern.compile(messagePattern);
                            cache.patterns.put(messagePattern, pattern);
                        }
                    }

                    // matches() requires the whole message to fit the expression, not just part of
                    // it.
                    if (pattern != null && !pattern.matcher(message).matches())
                        continue;

                    // exclude turns a fitting filter into a rejection.
                    matches = !filter.exclude;
                    break;
                }
            }
            if (matches)
            {
                // Adds one to stackLevel for this frame.
                pair.getKey().log(provider, eventType, message, stackLevel + 1);
            }
        }
    }
}
