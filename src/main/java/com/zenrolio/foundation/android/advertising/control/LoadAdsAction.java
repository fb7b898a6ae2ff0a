/*
 * Marks the manager as displayed, runs its one-time initialization, then asks its AdController to
 * load ads, in that order.
 */
package com.zenrolio.foundation.android.advertising.control;

import delegates.Action;

public final class LoadAdsAction extends Action {

    final AdManager manager;

    public LoadAdsAction(AdManager adManager) {
        super();
        manager = adManager;
    }

    @Override
    public final void invoke() {
        manager.displayed = true;
        manager.ensureInitialized();
        manager.adController.loadAds();
    }
}
