/*
 * Holds a connected flag that starts false and has no accessors here, plus a shared logger; the
 * class implements Identifiable.
 */
package com.zenrolio.foundation.android.platform;

import com.zenrolio.App;
import com.zenrolio.foundation.common.Identifiable;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class NetworkStatus implements Identifiable {

    public static final Log log = LogFactory.createLogger("AndroidNetworkStatus", App.logLevel);


    private boolean connected;

    public NetworkStatus() {
        connected = false;
    }

}
