/*
 * Interstitial mediator with no ads. canDisplayAdNow is always false, and showAd throws when the
 * platform is enabled and otherwise returns without calling onClosed. pause and resume do nothing.
 */
package com.zenrolio.foundation.advertising.mediation;

import delegates.Action;

import com.zenrolio.foundation.platform.PlatformBase;

public class NullInterstitialMediator implements IInterstitialMediator {
    @Override
    public boolean canDisplayAdNow(String adMediatorId) {
        return false;
    }

    @Override
    public void showAd(String adMediatorId, Action onClosed) {
        if (PlatformBase.getInstance().isEnabled()) {
            throw new UnsupportedOperationException("Cannot display ads (dummy implementation)");
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
