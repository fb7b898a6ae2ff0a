/*
 * Turns the outcome of a buy flow launched by BillingActivity.reset into prompt results, once the
 * activity is confirmed to still hold its helper. Response 7 is reported as restored, and other
 * failures as Failed. A success without a purchase object is logged as an exception, and a success
 * with one dismisses the prompt.
 */
package com.zenrolio.foundation.billing;

import com.billing.helper.BillingHelper;
import com.billing.helper.BillingPurchase;
import com.billing.helper.BillingResult;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.ratings.prompt.PurchaseResult;

final class PurchaseListener implements BillingHelper.OnPurchaseFinishedListener {
	final BillingActivity activity;
	PurchaseListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
		activity.log("Purchase finished: " + result + ", purchase: " + purchase);

		// if we were disposed of in the meantime, quit.
		if (activity.billing != null) {

			// 7: the item is already owned
			if (result.response == 7) {
				activity.notifyRestored();
				activity.log("Already purchased.");
			} else if (result.isFailure()) {
				activity.notifyResult(PurchaseResult.Failed);
				activity.log("Purchase failure.");
			}
			else if (purchase == null) {
				// The prompt receives no result in this case; the only trace is the logged
				// exception.
				PlatformBase.getInstance().getLifetime().logException("PT-1270", new RuntimeException());
			}
			else {
				activity.log("Purchase successful.");
				activity.onPurchaseSucceeded();
			}

		}
	}
}
