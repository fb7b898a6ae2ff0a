/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry serves any more. Only the member
 * the project calls: with() starts the given kits once per process; nothing leaves the machine.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    static final String TAG = "Fabric";
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * The first call starts its kits; later calls return the running instance and ignore theirs.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            for (Kit kit : kits) {
                kit.start();
                Log.i(TAG, "Initialized kit " + kit.getClass().getName());
            }
        }

        return singleton;
    }
}
