// Stand-in for the in-app billing helper's inventory query (com.billing.helper, not served by any
// registry; its name is the one the foundation's SetupListener uses). Run on its own thread, it
// reads the stand-in store's inventory and hands it to the listener on the handler's thread.
package com.billing.helper;

import android.os.Handler;

import java.util.List;

public final class BillingHelper$2 implements Runnable {
    private final BillingHelper helper;
    private final BillingHelper.OnInventoryQueriedListener listener;
    private final Handler handler;

    // the store offers no product, so the product ids to look up (querySkuDetails, moreSkus,
    // moreSubsSkus) find nothing and are not read
    public BillingHelper$2(BillingHelper helper, boolean querySkuDetails, List<String> moreSkus,
            List<String> moreSubsSkus, BillingHelper.OnInventoryQueriedListener listener,
            Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        BillingService service = helper.billingService;
        final BillingResult result;
        final BillingInventory inventory;
        if (service == null) {
            result = new BillingResult(-1001, "Billing service disconnected.");
            inventory = null;
        } else {
            result = new BillingResult(0, "Inventory refresh successful.");
            inventory = service.queryInventory();
        }
        helper.flagEndAsync();
        if (!helper.disposed) {
            handler.post(() -> listener.onInventoryQueried(result, inventory));
            helper.logDebug("Inventory handed to the listener.");
        }
    }
}
