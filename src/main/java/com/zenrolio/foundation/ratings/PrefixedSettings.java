package com.zenrolio.foundation.ratings;

/**
 * Forwards every call with the key rewritten as prefix + key. There is no separator, so prefixes
 * can collide: "a" + "bc" and "ab" + "c" both give "abc".
 */
public final class PrefixedSettings implements SettingsStore {

    private final SettingsStore delegate;
    private final String prefix;


    public PrefixedSettings(SettingsStore settings, String prefix) {
        this.delegate = settings;
        this.prefix = prefix;
    }

    @Override
    public boolean contains2(String name) {
        return delegate.contains2(prefixKey(name));
    }

    @Override
    public String readString(String name) {
        return delegate.readString(prefixKey(name));
    }

    @Override
    public String getString2(String key, String defaultValue) {
        return delegate.getString2(prefixKey(key), defaultValue);
    }

    @Override
    public void putString2(String key, String value) {
        delegate.putString2(prefixKey(key), value);
    }

    @Override
    public boolean getBoolean2(String key, boolean defaultValue) {
        return delegate.getBoolean2(prefixKey(key), defaultValue);
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        delegate.putBoolean2(prefixKey(key), value);
    }

    @Override
    public long getLong2(String key, long defaultValue) {
        return delegate.getLong2(prefixKey(key), defaultValue);
    }

    @Override
    public void putLong2(String key, long value) {
        delegate.putLong2(prefixKey(key), value);
    }

    @Override
    public int getInt2(String key, int defaultValue) {
        return delegate.getInt2(prefixKey(key), defaultValue);
    }

    @Override
    public void putInt2(String key, int value) {
        delegate.putInt2(prefixKey(key), value);
    }

    /**
     * Plain string concatenation. A null prefix produces "null" + key rather than throwing.
     */
    private String prefixKey(String key) {
        return prefix + key;
    }

}
