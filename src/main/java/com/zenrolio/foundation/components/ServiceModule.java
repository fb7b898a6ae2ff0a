/*
 * Builds a component scope and fills it with service bindings before any lookup through
 * getContext. PlatformBase.registerServices adds its services first, then this module binds the
 * ratings types, the clock and the settings.
 */
package com.zenrolio.foundation.components;

import com.zenrolio.foundation.components.context.ContextProvider;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.ratings.RatingsApi;
import com.zenrolio.foundation.ratings.RatingsBehavior;
import com.zenrolio.foundation.ratings.RatingsProvider;
import com.zenrolio.foundation.ratings.RatingsService;
import com.zenrolio.foundation.settings.ConfigHolder;
import com.zenrolio.foundation.settings.Settings;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.time.SystemClock;

public final class ServiceModule extends ComponentBase
{
    public ServiceModule( final ContextProvider context )
    {
        super( context );

        // Runs after super(context), so scope already exists: a root container for a null context,
        // otherwise a child of the caller's container.
        PlatformBase.registerServices( scope );

        // The ratings types bind to factory objects, while Clock and Settings below bind directly
        // to implementing classes.
        scope.forType( RatingsApi.class ).to( RatingsProvider.factory() );
        scope.forType( RatingsService.class ).to( RatingsBehavior.factory() );
        scope.forType( Clock.class ).to( SystemClock.class );
        scope.forType(Settings.class).to(ConfigHolder.class);
    }
}
