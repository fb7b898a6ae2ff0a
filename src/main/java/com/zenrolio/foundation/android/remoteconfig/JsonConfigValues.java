/*
 * Adds JSON decoding to a remote config source. Subclasses supply the raw string values, and
 * getObject and getList read a key's string and turn it into an object or a typed list with Gson.
 * Parse errors are logged together with the offending text and replaced by null or an empty list,
 * so callers never see a JsonSyntaxException.
 */
package com.zenrolio.foundation.android.remoteconfig;

import android.text.TextUtils;

import com.zenrolio.App;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class JsonConfigValues implements RemoteConfigValues {

    private static final Log log = LogFactory.createLogger("JsonConfigValuesProvider", App.logLevel);

    private final Gson gson = new Gson();

    @Override
    public final <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        T value = null;
        // A null or empty string skips parsing, and the method returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                value = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                log.error((Object) ("Error parsing JSON data: " + json), e);
            }
        }
        return value;
    }

    @Override
    public final <T> List<T> getList(String key, Class<T> type)  {
        String json = getString(key);
        List<T> list;
        // Unlike getObject, a missing value gives an empty mutable list rather than null.
        if (TextUtils.isEmpty(json)) {
            list = new ArrayList<T>();
        } else {
            try {
                // Class<T> alone cannot express List<T> because of erasure, so ListType builds the
                // parameterized type; for example, type Foo gives List<Foo>.
                list = gson.fromJson(json, new ListType<T>(type));
            } catch (JsonSyntaxException e) {
                log.error((Object) ("Error parsing JSON data: " + json), e);
                list = new ArrayList<T>();
            }
        }
        return list;
    }

    // Describes List<elementType> for Gson deserialization
    private static final class ListType<T> implements ParameterizedType {
        private Class<?> elementType;

        public ListType(Class<T> elementType) {
            this.elementType = elementType;
        }

        @Override
        public final Type[] getActualTypeArguments() {
            return new Type[] {elementType};
        }

        @Override
        public final Type getRawType() {
            return List.class;
        }

        @Override
        public final Type getOwnerType() {
            // The owner is null because List is a top-level type.
            return null;
        }
    }
}
