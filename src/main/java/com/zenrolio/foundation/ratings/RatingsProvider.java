/*
 * Groups the ratings config, storage and events into one IRatingsProvider. The container builds it
 * through factory(), resolving each dependency by its type.
 */
package com.zenrolio.foundation.ratings;

import com.zenrolio.foundation.container.registration.Instantiator;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.ratings.provider.RatingsConfig;
import com.zenrolio.foundation.ratings.provider.RatingsEvents;
import com.zenrolio.foundation.ratings.provider.RatingsStorage;

public final class RatingsProvider implements IRatingsProvider {

    /**
     * Each resolve call is matched to one constructor parameter in order: config, then storage,
     * then events.
     */
    public static Instantiator<IRatingsProvider> factory() {
        return new Instantiator<IRatingsProvider>() {
            @Override
            public IRatingsProvider create(Resolver resolver) {
                return new RatingsProvider(
                        resolver.resolve(RatingsConfig.class),
                        resolver.resolve(RatingsStorage.class),
                        resolver.resolve(RatingsEvents.class));
            }
        };
    }

    private final RatingsConfig config;
    private final RatingsStorage store;
    private final RatingsEvents events;

    public RatingsProvider(RatingsConfig config, RatingsStorage store, RatingsEvents events) {
        this.config = config;
        this.store = store;
        this.events = events;
    }
}
