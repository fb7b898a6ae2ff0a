/*
 * Stand-in for Google Play services' Status (com.google.android.gms.common.api, not served): the
 * outcome of a call. Codes as in CommonStatusCodes (0 success, 8 internal error, 14 interrupted,
 * 16 canceled); the stand-in never offers a resolution.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 8;
    static final int INTERRUPTED = 14;
    static final int CANCELED = 16;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isCanceled() {
        return statusCode == CANCELED;
    }

    public boolean isInterrupted() {
        return statusCode == INTERRUPTED;
    }

    public boolean hasResolution() {
        return false;
    }
}
