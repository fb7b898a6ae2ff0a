// Stand-in for the store's in-app billing service that the helper binds to (com.billing.helper, not
// served by any registry). It offers no product and takes no payment, so every purchase ends unpaid;
// the account owns only what ownedSkus holds, which starts empty and which nothing but test code
// fills.
package com.billing.helper;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BillingService {
    static final Set<String> ownedSkus = Collections.synchronizedSet(new HashSet<String>());

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException {
        Bundle buyIntentBundle = new Bundle();
        // 7: the product is owned already; 4: no other product is for sale
        buyIntentBundle.putInt("RESPONSE_CODE", ownedSkus.contains(sku) ? 7 : 4);
        return buyIntentBundle;
    }

    // the owned purchases; no product is offered, so the inventory holds no product details
    BillingInventory queryInventory() {
        BillingInventory inventory = new BillingInventory();
        synchronized (ownedSkus) {
            for (String sku : ownedSkus) {
                inventory.purchaseMap.put(sku, new BillingPurchase(sku));
            }
        }
        return inventory;
    }
}
