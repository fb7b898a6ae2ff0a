/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android is not served): a component Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {

    final void start() {
        onStart();
    }

    protected abstract void onStart();
}
