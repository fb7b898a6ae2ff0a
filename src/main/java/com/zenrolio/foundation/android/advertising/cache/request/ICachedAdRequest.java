package com.zenrolio.foundation.android.advertising.cache.request;

import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.android.advertising.mediation.cache.IAdRequestHolder;

/**
 * A cached ad request that listeners can attach to and detach from while the underlying request
 * keeps running.
 */
public interface ICachedAdRequest<TListener extends IAdRequestListener> extends IAdRequestHolder
{
    /**
     * Attaches a request listener and a provider status listener
     * @param requestListener The listener notified about the outcome of the request
     * @param statusListener An optional listener that handles status updates during all stages of the ad request
     */
    void attach(TListener requestListener, IAdProviderStatusListener statusListener);
    String getLabel();
    /**
     * Drops the current listener; the request itself may remain for reuse.
     */
    void detach();
    void start();
    boolean isCompleted();
    boolean isStarted();
    String getSearchModifier();
}
