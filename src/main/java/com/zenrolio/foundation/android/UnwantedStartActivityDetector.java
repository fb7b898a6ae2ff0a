package com.zenrolio.foundation.android;

import android.content.Intent;

import com.zenrolio.App;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stops activity starts the app did not ask for. A start is wanted when the detector is
 * bypassed, when the foundation allowed that intent before starting it, when it follows a touch
 * on an ad within the interaction window, or when the app's filter accepts it; with no filter
 * every start is wanted.
 */
public final class UnwantedStartActivityDetector {
    private static final Log log = LogFactory.createLogger("UnwantedStartActivityDetector", App.logLevel);
    private static final UnwantedStartActivityDetector instance = new UnwantedStartActivityDetector();
    /**
     * How long after a touch on an ad a start still counts as the user's.
     */
    private static final long INTERACTION_WINDOW_MILLIS = 2000;
    private static volatile long lastInteractionMillis;
    private static volatile long interactionWindowEndMillis = Long.MIN_VALUE;
    /**
     * Intents allowed once, held by identity until they are started or collected.
     */
    private static final Set<Intent> allowed = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Intent, Boolean>()));

    /**
     * While true (an interstitial is showing) every start is wanted.
     */
    public volatile boolean bypassed;
    private volatile StartActivityFilter filter;

    private UnwantedStartActivityDetector() {
    }

    public static UnwantedStartActivityDetector getInstance() {
        return instance;
    }

    public void setFilter(StartActivityFilter filter) {
        this.filter = filter;
    }

    /**
     * Lets this intent through the next check, whatever the filter says.
     */
    public static void allowStartActivity(Intent intent) {
        allowed.add(intent);
    }

    /**
     * The user touched an ad.
     */
    public static void markInteraction() {
        lastInteractionMillis = Uptime.monotonicMillis();
    }

    /**
     * Starts are wanted until the interaction window after the last touch has passed.
     */
    public static void extendInteractionWindow() {
        interactionWindowEndMillis = lastInteractionMillis + INTERACTION_WINDOW_MILLIS;
    }

    public boolean isStartWanted(Intent intent) {
        // remove runs first, so an allowed intent is used up even while bypassed.
        boolean wanted = allowed.remove(intent) || bypassed || Uptime.monotonicMillis() < interactionWindowEndMillis
                || filter == null || filter.accepts(intent);
        if (!wanted) {
            log.warn("Unwanted start activity blocked: %s", intent);
        }

        return wanted;
    }
}
