package com.billing.helper;

/**
 * Test code's way to give the billing stand-in's account a purchase; nothing outside the tests
 * does, so the stand-in answers unpaid everywhere else.
 */
public final class StoreAccount {
    public static void own(String sku) {
        BillingService.ownedSkus.add(sku);
    }

    public static void clear() {
        BillingService.ownedSkus.clear();
    }
}
