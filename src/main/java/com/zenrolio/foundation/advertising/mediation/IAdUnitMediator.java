package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

/**
 * Takes the ad units the mediator view creates.
 */
public interface IAdUnitMediator
{
    void add(IAdUnitLogic adUnitLogic);
}
