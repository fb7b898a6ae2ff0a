/*
 * Declares typed key-value settings access, with defaults returned on reads and one put method for
 * each value type.
 */
package com.zenrolio.foundation.ratings;

public interface SettingsStore {
    boolean contains(String key);

    String getString(String key, String defaultValue);

    /**
     * Unlike getString, this takes no default value.
     */
    String readString(String key);
    
    void putString(String key, String value);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);
}
