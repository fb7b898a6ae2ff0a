// Stand-in for the in-app billing helper's result (com.billing.helper, not served by any registry):
// a response code and its message, with the members the foundation's billing classes call.
package com.billing.helper;

public final class BillingResult {
    public final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
