/*
 * Reads the privacy dialog display count from the shared store, returning 0 when nothing is
 * stored. Writers use the public store field directly.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.ratings.SettingsStore;

public final class PrivacySettings {
    public final SettingsStore store;

    public PrivacySettings(SettingsStore store) {
        this.store = store;
    }

    public final int getDisplayCount() {
        return store.getInt("application.privacyPolicyDialogDisplayCount", 0);
    }

}
