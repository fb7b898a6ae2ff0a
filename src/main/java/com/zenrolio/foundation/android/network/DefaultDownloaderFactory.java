/*
 * An empty Scopable class with only a no-argument constructor and no state.
 */
package com.zenrolio.foundation.android.network;

import com.zenrolio.foundation.common.Scopable;

public class DefaultDownloaderFactory implements Scopable {
    public DefaultDownloaderFactory() {
    }
}
