/*
 * Holds a single SettingsStore, backed by SharedPreferenceStore unless another store is passed in.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.android.platform.SharedPreferenceStore;
import com.zenrolio.foundation.ratings.SettingsStore;

public final class SettingsContainer {

    /**
     * Package-private, so only classes in this package read the store directly.
     */
    final SettingsStore settings;

    public SettingsContainer() {
        this(new SharedPreferenceStore());
    }

    public SettingsContainer(SettingsStore store) {
        this.settings = store;
    }
}
