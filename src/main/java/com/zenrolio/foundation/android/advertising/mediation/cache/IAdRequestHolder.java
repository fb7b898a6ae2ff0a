package com.zenrolio.foundation.android.advertising.mediation.cache;

/**
 * Holds an ad request whose result may wait for a listener.
 */
public interface IAdRequestHolder
{
    /**
     * True while a received ad waits for a listener to be delivered to.
     */
    boolean isPending();
}
