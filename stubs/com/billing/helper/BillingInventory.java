// Stand-in for the in-app billing helper's inventory (com.billing.helper, not served by any
// registry): the offered products and the owned purchases found by one inventory query.
package com.billing.helper;

import java.util.HashMap;
import java.util.Map;

public final class BillingInventory {
    public final Map<String, BillingSkuDetails> skuDetailsMap = new HashMap<String, BillingSkuDetails>();
    public final Map<String, BillingPurchase> purchaseMap = new HashMap<String, BillingPurchase>();

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }
}
