/*
 * Stand-in for Google Play services' Result (com.google.android.gms.common.api, not served):
 * anything a PendingResult hands back carries a Status.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
