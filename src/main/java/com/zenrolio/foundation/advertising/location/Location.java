package com.zenrolio.foundation.advertising.location;

/**
 * A user location handed to ad providers; each provider asks for it in its own native type.
 */
public interface Location {

    <T> T getNativeObject(Class<T> type);
}
