// Stand-in for the in-app billing helper's service connection (com.billing.helper, not served by any
// registry; its name is the one the foundation's BillingActivity uses). Once the store's billing
// service is bound, it connects the helper to the stand-in store and finishes the setup.
package com.billing.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BillingHelper$1 implements ServiceConnection {
    private final BillingHelper helper;
    private final BillingHelper.OnSetupFinishedListener listener;

    public BillingHelper$1(BillingHelper helper, BillingHelper.OnSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (helper.disposed) {
            return;
        }
        helper.logDebug("Billing service connected.");
        helper.billingService = new BillingService();
        helper.setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        helper.billingService = null;
    }
}
