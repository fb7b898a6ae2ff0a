/*
 * Provides read-only, typed lookup of remote configuration values by string key.
 */
package com.zenrolio.foundation.android.remoteconfig;

import java.util.List;

public interface RemoteConfigValues {
    String getString(String key);
    <T> T getObject(String key, Class<T> type);
    long getLong(String key);
    <T> List<T> getList(String key, Class<T> type);
    boolean getBoolean(String key);
}
