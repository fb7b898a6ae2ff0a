/*
 * Keeps the launch count and an unhandled-exception flag in a SettingsStore, under keys supplied
 * by a Keys object. The no-argument constructor uses SharedPreferenceStore with the fixed
 * DefaultKeys names.
 */
package com.zenrolio.foundation.android.settings;

import com.zenrolio.foundation.android.platform.SharedPreferenceStore;
import com.zenrolio.foundation.ratings.SettingsStore;

public final class PreferenceAppSettings implements AppSettings {

    private final SettingsStore store;
    private final Keys keys;

    public PreferenceAppSettings() {
        this(new SharedPreferenceStore(), new DefaultKeys());
    }

    public PreferenceAppSettings(SettingsStore store, Keys keys) {
        this.store = store;
        this.keys = keys;
    }

    @Override
    public final int getLaunchCount() {
        // The count defaults to 0 when nothing has been stored yet.
        return store.getInt(keys.getLaunchCountKey(), 0);
    }

    public final void incrementLaunchCount() {
        // For example, a stored 4 becomes 5, and the first call stores 1.
        store.putInt(keys.getLaunchCountKey(), getLaunchCount() + 1);
    }

    public final void markExceptionThrown() {
        // The flag is only ever set here; nothing in this class clears it.
        store.putBoolean(keys.getExceptionKey(), true);
    }

    @Override
    public final boolean hasUnhandledException() {
        return store.getBoolean(keys.getExceptionKey(), false);
    }

    public static final class DefaultKeys implements Keys {

        @Override
        public final String getLaunchCountKey() {
            return "application.launchCount";
        }

        @Override
        public final String getExceptionKey() {
            return "application.exception_thrown";
        }
    }

}
