/*
 * Holds the state used to decide on a ratings prompt: ratings settings, a prompt observer, an
 * Identifiable named clock, and an analytics logger. The container builds it through factory(),
 * resolving each of these by type. promptShown starts false on each new instance, and a single
 * static PromptEvent with category "Ratings Prompt" is shared by every instance.
 */
package com.zenrolio.foundation.ratings;

import com.zenrolio.App;
import com.zenrolio.foundation.common.Identifiable;
import com.zenrolio.foundation.container.registration.Instantiator;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.logging.AnalyticsEvent;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.ratings.prompt.PromptObserver;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public final class RatingsBehavior implements IRatingsBehavior {

    /**
     * Returns a recipe the container calls later. The four resolve calls must stay in the
     * constructor's order: settings, state, clock, analytics.
     */
    public static Instantiator<IRatingsBehavior> factory() {
        return new Instantiator<IRatingsBehavior>() {
            @Override
            public IRatingsBehavior create(Resolver resolver) {
                return new RatingsBehavior(
                        resolver.resolve(RatingsSettings.class),
                        resolver.resolve(PromptObserver.class),
                        resolver.resolve(Identifiable.class),
                       resolver.resolve( Logger.class));
            }
        };
    }

    /**
     * One logger for the class, shared by every instance.
     */
    private static final Log log = LogFactory.createLogger("RatingsBehavior", App.logSettings);
    private final RatingsSettings settings;

    private final Identifiable clock;
    private final PromptObserver state;
    private final Logger analytics;

    /**
     * Kept per instance, not in settings, so it starts false again whenever a new RatingsBehavior
     * is built.
     */
    private boolean promptShown;


    public RatingsBehavior(RatingsSettings settings, PromptObserver state, Identifiable clock, Logger analytics) {
        this.settings = settings;
        this.clock = clock;
        this.state = state;
        this.analytics = analytics;
        this.promptShown = false;
    }

    /**
     * Built with null action and null label, so only the "Ratings Prompt" category is set.
     */
    private static final AnalyticsEvent promptEvent = new PromptEvent(null, null);

    private static final class PromptEvent extends AnalyticsEvent {
        public PromptEvent(String action, String label) {
            super("Ratings Prompt", action, label);
        }
    }
}
