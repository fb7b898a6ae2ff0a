/*
 * SettingsStore backed by the app's default SharedPreferences. Every read and write goes through
 * getPreferences, which loads the preferences from the application context on first use and then
 * caches them. Writes use apply, so the new value is visible at once and is saved to disk
 * asynchronously.
 */
package com.zenrolio.foundation.android.platform;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.ratings.SettingsStore;

public class SharedPreferenceStore implements SettingsStore {
    private SharedPreferences preferences;

    public SharedPreferenceStore() {
    }

    @Override
    public final boolean contains(String key) {
        return this.getPreferences().contains(key);
    }

    @Override
    public final String readString(String key) {
        // A missing key gives null.
        return this.getString(key, null);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return this.getPreferences().getString(key, defaultValue);
    }

    @Override
    public final void putString(String key, String value) {
        // apply reports no disk write failure, but readers see the new value at once.
        this.getPreferences().edit().putString(key, value).apply();
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        // The default is returned only when the key is absent. A key stored with another type
        // makes SharedPreferences throw ClassCastException.
        return this.getPreferences().getBoolean(key, defaultValue);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        this.getPreferences().edit().putBoolean(key, value).apply();
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        return this.getPreferences().getLong(key, defaultValue);
    }

    @Override
    public final void putLong(String key, long value) {
        this.getPreferences().edit().putLong(key, value).apply();
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        return this.getPreferences().getInt(key, defaultValue);
    }

    @Override
    public final void putInt(String key, int value) {
        this.getPreferences().edit().putInt(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        // Loading is deferred to first use, so the application instance has to exist by then
        // rather than at construction.
        if (this.preferences == null) {
            this.preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance());
        }

        return this.preferences;
    }
}
