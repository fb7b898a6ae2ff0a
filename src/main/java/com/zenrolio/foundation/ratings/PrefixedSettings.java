/*
 * Wraps another SettingsStore and puts a fixed prefix in front of every key before passing each
 * call through. Several groups of settings can then share one backing store without their keys
 * colliding. For example, prefix "rating." with key "count" reads and writes "rating.count".
 * Default values and stored values pass through unchanged.
 */
package com.zenrolio.foundation.ratings;

public final class PrefixedSettings implements SettingsStore {

    private final SettingsStore delegate;
    private final String prefix;


    /**
     * Both arguments are stored as given; the prefix cannot change later, so every key this
     * instance handles carries the same prefix.
     */
    public PrefixedSettings(SettingsStore settings, String prefix) {
        this.delegate = settings;
        this.prefix = prefix;
    }

    @Override
    public boolean contains(String name) {
        return delegate.contains(prefixKey(name));
    }

    @Override
    public String readString(String name) {
        return delegate.readString(prefixKey(name));
    }

    @Override
    public String getString(String key, String defaultValue) {
        return delegate.getString(prefixKey(key), defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        delegate.putString(prefixKey(key), value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return delegate.getBoolean(prefixKey(key), defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        delegate.putBoolean(prefixKey(key), value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return delegate.getLong(prefixKey(key), defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        delegate.putLong(prefixKey(key), value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return delegate.getInt(prefixKey(key), defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        delegate.putInt(prefixKey(key), value);
    }

    /**
     * Plain string concatenation; an empty prefix leaves keys unchanged, and a null prefix turns
     * key "count" into "nullcount".
     */
    private String prefixKey(String key) {
        return prefix + key;
    }

}
