package com.zenrolio.foundation.ratings.prompt;

/**
 * Result codes of an in-app purchase that BillingActivity reports to its PromptView through
 * showRating(int).
 */
public final class PurchaseResult {
    public static final int Unavailable = 0;
    public static final int Busy = 1;
    public static final int Failed = 2;
    public static final int NotPurchased = 3;
}
