// Stand-in for the in-app billing helper (com.billing.helper, not served by any registry), with the
// members the foundation's BillingActivity and its listeners call. The foundation binds the store's
// billing service itself; once bound (BillingHelper$1) the helper talks to the stand-in store
// (BillingService), which takes no payment. It keeps the helper's state, its one-operation-at-a-time
// rule and its disposal, and ends a purchase flow that comes back without a purchase.
package com.billing.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

public final class BillingHelper {
    private static final String TAG = "BillingHelper";

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
    }

    public interface OnInventoryQueriedListener {
        void onInventoryQueried(BillingResult result, BillingInventory inventory);
    }

    public static final class AsyncInProgressException extends Exception {
        public AsyncInProgressException(String message) {
            super(message);
        }
    }

    public Context context;
    public ServiceConnection serviceConnection;
    public BillingService billingService;
    public boolean serviceBound;
    public boolean setupDone;
    public boolean subscriptionsSupported;
    public boolean debugLog;
    public int requestCode;
    public OnPurchaseFinishedListener purchaseListener;
    public String purchasingItemType;
    public final Object asyncInProgressLock = new Object();
    public boolean asyncInProgress;
    public boolean disposeAfterAsync;
    boolean disposed;
    private String asyncOperation = "";

    // the stand-in store's purchases come signed by no one, so the key has nothing to check
    public BillingHelper(Activity activity, String signatureBase64) {
        this.context = activity.getApplicationContext();
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): billing is not set up.");
            throw new IllegalStateException("Billing is not set up. Can't perform operation: " + operation);
        }
    }

    public void flagStartAsync(String operation) throws AsyncInProgressException {
        synchronized (asyncInProgressLock) {
            if (asyncInProgress) {
                throw new AsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + asyncOperation + ") is in progress.");
            }
            asyncOperation = operation;
            asyncInProgress = true;
            logDebug("Starting async operation: " + operation);
        }
    }

    public void flagEndAsync() {
        synchronized (asyncInProgressLock) {
            logDebug("Ending async operation: " + asyncOperation);
            asyncOperation = "";
            asyncInProgress = false;
            if (disposeAfterAsync) {
                try {
                    dispose();
                } catch (AsyncInProgressException e) {
                    // not reached: the operation has just ended
                }
            }
        }
    }

    public int getResponseCodeFromBundle(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            // no code means OK
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        logError("Unexpected type for bundle response code: " + code.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User Canceled";
            case 3: return "3:Billing Unavailable";
            case 4: return "4:Item unavailable";
            case 6: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item not owned";
            case -1005: return "-1005:User cancelled";
            default: return code + ":Unknown";
        }
    }

    // The stand-in store never hands out a buy intent, so a purchase flow that comes back here
    // ends without a purchase.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        flagEndAsync();
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(-1006, "Purchase ended without a purchase."), null);
        }
        return true;
    }

    public void dispose() throws AsyncInProgressException {
        synchronized (asyncInProgressLock) {
            if (asyncInProgress) {
                throw new AsyncInProgressException("Can't dispose because an async operation ("
                        + asyncOperation + ") is in progress.");
            }
        }
        logDebug("Disposing.");
        setupDone = false;
        if (serviceConnection != null && serviceBound) {
            context.unbindService(serviceConnection);
        }
        disposed = true;
        serviceConnection = null;
        billingService = null;
        purchaseListener = null;
    }

    public void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    public void logError(String message) {
        Log.e(TAG, "In-app billing error: " + message);
    }

    public static void logException(String code, Throwable e) {
        Log.e(TAG, code, e);
    }
}
