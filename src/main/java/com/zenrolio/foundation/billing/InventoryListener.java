/*
 * Receives the inventory query that SetupListener starts and feeds it back into BillingActivity.
 * After a successful query, and while the activity still holds its helper, it reports NotPurchased
 * if the prompt can show and the sku is not owned. It then runs the sku-details handler and the
 * purchase handler, in that order.
 */
package com.zenrolio.foundation.billing;

import com.billing.helper.BillingHelper;
import com.billing.helper.BillingInventory;
import com.billing.helper.BillingResult;
import com.zenrolio.foundation.ratings.prompt.PurchaseResult;

final class InventoryListener implements BillingHelper.OnInventoryQueriedListener {
	final BillingActivity activity;

	InventoryListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInventoryQueried(BillingResult result, BillingInventory inventory) {
		activity.log("Query inventory finished.");

		// Have we been disposed of in the meantime? If so, quit.
		if (activity.billing != null) {

			// Is it a failure?
			if (result.isFailure()) {
				activity.log("Failed to query inventory: " + result);
			} else {
				activity.log("Query inventory was successful.");

				// An owned sku skips NotPurchased and can only be reported as restored by
				// onPurchasesQueried below.
				if (activity.canShow() && !inventory.hasPurchase(activity.currentSku())) {
					activity.notifyResult(PurchaseResult.NotPurchased);
				}

				activity.onSkuDetailsQueried(inventory);
				activity.onPurchasesQueried(inventory);
			}
		}
	}
}
