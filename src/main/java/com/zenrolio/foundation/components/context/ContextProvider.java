/*
 * Exposes a Resolver; ComponentBase implements it to hand its scope's resolver to child
 * components.
 */
package com.zenrolio.foundation.components.context;

import com.zenrolio.foundation.container.resolution.Resolver;

public interface ContextProvider
{
    Resolver getContext();
}
