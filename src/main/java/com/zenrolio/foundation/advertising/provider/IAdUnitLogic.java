package com.zenrolio.foundation.advertising.provider;

/**
 * The mediator's view of one ad unit's request and display state.
 */
public interface IAdUnitLogic
{
    int getDisplayTimeSeconds();

    int getTimeSinceLastHeartbeatMilliseconds();

    boolean showDuringStartup();

    String getSearchModifier();
}
