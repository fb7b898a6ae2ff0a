/*
 * Works out which ad provider caused the current call by walking the thread's stack trace and
 * matching class names against package prefixes. A frame under an ignored prefix makes the result
 * "Ignored". Otherwise the first frame whose class name starts with a provider namespace gives a
 * configuration class, and that class's provider name is returned; when nothing matches, "Unknown"
 * is returned with a warning. One lazily created subclass supplies the ignored prefixes and the
 * namespace-to-configuration map, and its per-class state map remembers earlier checks so repeated
 * frames skip prefix scans. getCachedProviderName adds a one-entry cache keyed by an int the
 * caller chooses.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class ProviderRecognizer
{

    /**
     * Per-class result of earlier checks: Ignored matched an ignored prefix, NotIgnored was
     * checked and matched none, Known matched a provider namespace, and Unknown matched no
     * namespace and is skipped by later provider searches.
     */
    private enum CallerState
    {
        Unknown,
        Ignored,
        Known,
        NotIgnored
    }

    private static final Log logger;
    static
    {
        logger = LogFactory.createLogger("ProviderRecognizer", App.logLevel);
    }

    private static volatile String cachedProviderName;
    private static volatile int cachedKey;

    /**
     * Keyed by fully qualified class name and shared by every call through the single instance, so
     * a class is usually checked against the ignored prefixes only once.
     */
    private final ConcurrentMap<String, CallerState> classStates;
    private static ProviderRecognizer instance;

    protected ProviderRecognizer()
    {
        this.classStates = new ConcurrentHashMap<String, CallerState>();
    }

    /**
     * Gets the cached provider name.
     * <p>
     * The method tries to avoid doing full stack analysis on every call to lower the performance impact. If
     * you want real time stack analysis, invoke {@link #getProviderName()}, otherwise the stack trace is analyzed
     * only when the cache key changes and the result is cached.
     * 
     * @param cacheKey Key that decides whether the cached result can be reused.
     * @return Ad provider name, "Unknown" or "Ignored".
     */
    public static String getCachedProviderName(int cacheKey)
    {
        // The stack is analysed again only when the key differs from the last one seen, or when
        // nothing is stored yet. Repeating a key returns the stored name.
        if (cacheKey != cachedKey || cachedProviderName == null)
        {
            // With keys 5, 5, 7 in turn, the first and third calls walk the stack and the second
            // returns the stored name.
            cachedProviderName = getProviderName();
            cachedKey = cacheKey;
        }

        return cachedProviderName;
    }

    public static String getProviderName()
    {
        // The anonymous subclass returns the static ignoredPackages set and reads the provider map
        // from AdViewRegistry on each call, so changes to either are seen without recreating the
        // instance.
        if (instance == null)
            instance = new ProviderRecognizer()
            {

                @Override
                protected final Iterable<String> getIgnoredPackages()
                {
                    return ignoredPackages;
                }

                @Override
                protected final Map<String, Class<? extends AdUnitConfiguration>> getProviderClasses()
                {
                    return AdViewRegistry.getNamespaceConfigurations();
                }
            };

        ProviderRecognizer recognizer = instance;

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        boolean hasIgnored = false;
        // First pass stops at the first frame under an ignored prefix. A class with a stored state
        // other than Ignored is treated as not ignored without rescanning the prefixes.
        for (StackTraceElement element : trace)
        {
            String className = element.getClassName();
            CallerState state = recognizer.classStates.get(className);
            if (state == null)
            {
                for (String ignored : recognizer.getIgnoredPackages())
                {
                    if (className.startsWith(ignored))
                    {
                        hasIgnored = true;
                        break;
                    }
                }
                if (hasIgnored)
                {
                    // Storing Ignored lets later calls stop at this class without scanning the
                    // prefixes again.
                    recognizer.classStates.put(className, CallerState.Ignored);
                    break;
                }
                else
                    recognizer.classStates.put(className, CallerState.NotIgnored);
            }
            else if (state == CallerState.Ignored)
            {
                hasIgnored = true;
                break;
            }
        }

        if (!hasIgnored)
        {
            Map<String, Class<? extends AdUnitConfiguration>> configurations = recognizer.getProviderClasses();
            Class<? extends AdUnitConfiguration> configurationClass = null;
            // Frames are walked from the top of the stack, so the most recent frame that matches a
            // namespace wins; frames already marked Unknown are skipped.
            for (StackTraceElement element : trace)
            {
                String className = element.getClassName();
                CallerState state = recognizer.classStates.get(className);
                if (state != CallerState.Unknown)
                {
                    String key = null;
                    // The first namespace in the map's key order that prefixes the class name is
                    // taken, so with overlapping namespaces the result depends on that order.
                    for (String namespace : configurations.keySet())
                    {
                        if (className.startsWith(namespace))
                        {
                            key = namespace;
                            break;
                        }
                    }
                    if (key == null)
                    {
                        // Marking the class Unknown makes later walks skip it without rescanning
                        // the namespaces.
                        recognizer.classStates.put(className, CallerState.Unknown);
                        continue;
                    }
                    if (state != CallerState.Known)
                        recognizer.classStates.put(className, CallerState.Known);
                    configurationClass = configurations.get(key);
                    break;
                }
            }

            // configurationClass stays null when no frame matched, which leads to the "Unknown"
            // branch below, as does a null name from the configuration class.
            String providerName = configurationClass != null ? AdUnitConfiguration.getProviderName(configurationClass) : null;

            if (providerName == null)
            {
                StringBuilder builder = new StringBuilder();
                // Starting at index 3 leaves the first three frames out of the logged listing;
                // each remaining frame goes on its own line.
                for (int i = 3; i < trace.length; ++i)
                {
                    builder.append(trace[i].toString());
                    builder.append("\n");
                }
                logger.warn(String.format("Unrecognized provider: %s", builder.toString()));

                return "Unknown";
            }

            return providerName;
        }

        return "Ignored";
    }

    protected abstract Iterable<String> getIgnoredPackages();

    protected abstract Map<String, Class<? extends AdUnitConfiguration>> getProviderClasses();

    public static final String tag = null;

    /**
     * Each entry is matched with startsWith against fully qualified class names, and a frame under
     * any of them makes the result "Ignored".
     */
    static Set<String> ignoredPackages = new HashSet<String>(Arrays.asList("com.google.android.gms.tagmanager", "sk.halmi.ccalc.engine", "io.fabric.sdk.android", "com.tune", "com.flurry.sdk"));
}
