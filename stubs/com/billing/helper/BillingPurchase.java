// Stand-in for the in-app billing helper's purchase (com.billing.helper, not served by any registry):
// the product id of one owned purchase.
package com.billing.helper;

public final class BillingPurchase {
    public final String sku;

    BillingPurchase(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "BillingPurchase: " + sku;
    }
}
