/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api, not
 * served). The stand-in's results are ready when it is made, so the callback runs at once on the
 * caller's thread.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
