/*
 * Continues BillingActivity.onAttached once the helper's setup reports back. A null or
 * unsuccessful result is only logged. On success, and only while the activity still holds its
 * helper, it starts an inventory query with sku details for currentSku on a new thread. It passes
 * a Handler created on the calling thread and an InventoryListener that receives the result.
 */
package com.zenrolio.foundation.billing;

import android.os.Handler;

import com.billing.helper.BillingHelper;
import com.billing.helper.BillingHelper$2;
import com.billing.helper.BillingResult;
import com.zenrolio.foundation.ratings.prompt.PurchaseResult;

import java.util.Collections;
import java.util.List;

final class SetupListener implements BillingHelper.OnSetupFinishedListener {
	final BillingActivity activity;

	SetupListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(BillingResult result) {
		activity.log("Setup finished");

		if (result != null) {
			if (!result.isSuccess()) {
				// There was a problem.
				activity.log("Problem setting up in-app billing: " + result);
			} else if (activity.billing != null) {
				// setup done, query the inventory of the sku
				activity.log("Setup successful. Querying inventory");

				try {
					BillingHelper iab = activity.billing;
					List<String> moreSkus = Collections.singletonList(activity.currentSku());
					InventoryListener listener = new InventoryListener(activity);

					// new Handler() binds to the calling thread's looper and throws if that thread
					// has none, so this callback has to arrive on a looper thread.
					Handler handler = new Handler();
					boolean querySkuDetails = true;
					iab.checkNotDisposed();
					iab.checkSetupDone("queryInventory");
					// The helper is marked busy before the thread starts. If another operation
					// already holds it, the prompt gets Busy and no thread is started.
					iab.flagStartAsync("refresh inventory");
					new Thread(new BillingHelper$2(iab, querySkuDetails, moreSkus, null, listener, handler)).start();

				} catch (BillingHelper.AsyncInProgressException error) {
					activity.notifyResult(PurchaseResult.Busy);
				}
			}
		}
	}
}
