// Stand-in for the in-app billing helper's product details (com.billing.helper, not served by any
// registry): the product id of one product the store offers.
package com.billing.helper;

public final class BillingSkuDetails {
    public final String sku;

    BillingSkuDetails(String sku) {
        this.sku = sku;
    }
}
