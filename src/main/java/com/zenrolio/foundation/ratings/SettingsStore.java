package com.zenrolio.foundation.ratings;

/**
 * Typed key-value settings. PrefixedSettings wraps one of these to namespace its keys.
 */
public interface SettingsStore {
    boolean contains2(String key);

    String getString2(String key, String defaultValue);

    String readString(String key);
    
    void putString2(String key, String value);

    boolean getBoolean2(String key, boolean defaultValue);

    void putBoolean2(String key, boolean value);

    long getLong2(String key, long defaultValue);

    void putLong2(String key, long value);

    int getInt2(String key, int defaultValue);

    void putInt2(String key, int value);
}
