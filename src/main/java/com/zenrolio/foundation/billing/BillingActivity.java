/*
 * Connects a purchase prompt to in-app billing through BillingHelper, setting the helper's fields
 * and running its checks inline. onAttached builds the helper from the key returned by getSku and
 * binds the billing service. SetupListener then starts an inventory query, and InventoryListener
 * feeds the result to onSkuDetailsQueried and onPurchasesQueried. reset stores a PurchaseListener
 * in the helper and launches the buy flow for currentSku, while onActivityResult2 offers activity
 * results to the helper first. The listeners all read the billing field, and detach sets it to
 * null so callbacks that arrive later stop early.
 */
package com.zenrolio.foundation.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.billing.helper.BillingHelper;
import com.billing.helper.BillingHelper$1;
import com.billing.helper.BillingInventory;
import com.billing.helper.BillingPurchase;
import com.billing.helper.BillingResult;
import com.billing.helper.BillingSkuDetails;
import com.zenrolio.foundation.android.market.BaseInAppPurchaseBehavior;
import com.zenrolio.foundation.ratings.prompt.PromptHost;
import com.zenrolio.foundation.ratings.prompt.PurchaseResult;

import java.util.List;

// in-app purchasing backed by the billing helper
public abstract class BillingActivity extends BaseInAppPurchaseBehavior {

	public BillingActivity(PromptHost host) {
		super(host);
	}

	private String unavailableSku = "android.test.item_unavailable", refundedSku = "android.test.refunded", canceledSku = "android.test.canceled";

	// returns the xor-obfuscated key of the billing helper
	protected abstract String getSku();

	/**
	 * Created in onAttached and cleared in detach. It is package-private so the listener classes
	 * can read it, and they treat null as detached. reset reads it without a null check, so
	 * onAttached has to run first.
	 */
	BillingHelper billing;

	/**
	 * Starts the buy flow for currentSku. If the service references are missing or setup is
	 * unfinished, the prompt gets Unavailable before the helper is touched. If another async
	 * operation holds the helper, the prompt gets Busy. Every failure after flagStartAsync calls
	 * flagEndAsync before informing the listener, so the helper's async flag is not left set. On
	 * success, the listener, item type and request code stay on the helper for when the activity
	 * result arrives.
	 */
	@Override
	public final void reset() {
		log("StartPurchase: " + currentSku());

		// a purchase needs a connected service, a finished setup and no running async operation
		boolean purchasePossible = (billing.serviceConnection != null) && (billing.billingService != null);
		if (purchasePossible) {
			purchasePossible = billing.setupDone && !billing.asyncInProgress;
		}

		if (!purchasePossible) {
			notifyResult(PurchaseResult.Unavailable);
			return;
		}

		try {
			final String itemType = "inapp";

			BillingHelper iab = billing;
			Activity host = this.activity;
			String sku = currentSku();
			final String extraData = "";
			BillingHelper.OnPurchaseFinishedListener iabResponseReceiver = new PurchaseListener(this);

			// An AsyncInProgressException from these calls is caught by the outer handler and
			// reported as Busy instead of a purchase result.
			iab.checkNotDisposed();
			iab.checkSetupDone("launchPurchaseFlow");
			iab.flagStartAsync("launchPurchaseFlow");
			if (itemType.equals("subs") && !iab.subscriptionsSupported) {
				BillingResult r = new BillingResult(-1009, "Subscriptions are not available.");
				iab.flagEndAsync();
				iabResponseReceiver.onPurchaseFinished(r, null);
				return;
			}

			try {
				iab.logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
				Bundle buyIntentBundle = iab.billingService.getBuyIntent(3, iab.context.getPackageName(), sku, itemType, extraData);
				// Any nonzero code ends the attempt: the async flag is released and the listener
				// gets a BillingResult carrying that code. PurchaseListener turns that result into
				// Failed unless the code is 7.
				int response = iab.getResponseCodeFromBundle(buyIntentBundle);
				if (response != 0) {
					iab.logError("Unable to buy item, Error response: " + BillingHelper.getResponseDesc(response));
					iab.flagEndAsync();
					iabResponseReceiver.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
					return;
				}

				PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
				iab.logDebug("Launching buy intent for " + sku + ". Request code: " + 10001);
				// These are stored on the helper for the later activity result; onAttached sets
				// the same request code.
				iab.requestCode = 10001;
				iab.purchaseListener = iabResponseReceiver;
				iab.purchasingItemType = itemType;
				// Launches the pending intent's sender from the host activity with request code
				// 10001, an empty fill-in intent and zero flags.
				host.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
			} catch (IntentSender.SendIntentException e) {
				// Both launch failures release the async flag and hand the listener a
				// BillingResult with their own code instead of rethrowing.
				iab.logError("SendIntentException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				iab.flagEndAsync();
				iabResponseReceiver.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
			} catch (RemoteException e) {
				iab.logError("RemoteException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				iab.flagEndAsync();
				iabResponseReceiver.onPurchaseFinished(new BillingResult(-1001, "Remote exception while starting purchase flow"), null);
			}
		} catch (BillingHelper.AsyncInProgressException error) {
			notifyResult(PurchaseResult.Busy);
			return;
		}
	}

	/**
	 * Holds asyncInProgressLock so the async flag cannot change between the check and the choice.
	 * While an operation runs, only disposeAfterAsync is set; otherwise the helper is disposed at
	 * once. billing is nulled either way, which the listeners read as detached.
	 */
	@Override
	public final void detach() {
		super.detach();

		if (billing != null) {
			// clean up the helper when the activity is finished
			BillingHelper iab = billing;

			synchronized (iab.asyncInProgressLock) {
				if (iab.asyncInProgress) {
					// there's an async operation in progress, mark for disposal later
					iab.logDebug("Will dispose after async operation finishes.");
					iab.disposeAfterAsync = true;
				} else {
					try {
						iab.dispose();
					} catch (BillingHelper.AsyncInProgressException ex) {
						// not expected: no async operation is in progress here
					}
				}
			}

			billing = null;
		}
	}

	/**
	 * Creates the helper and starts its setup inline. Each character of getSku() is XORed with
	 * 0x15 to form the key passed to BillingHelper. Setup throws IllegalStateException if the
	 * helper is already set up. It binds the service only when a matching service resolves;
	 * otherwise the listener is called at once with response 3, and SetupListener just logs that
	 * result as a problem.
	 */
	@Override
	public final void onAttached() {
		log("SetupInAppPurchaseOnCreate");

		// the key is stored xor-obfuscated
		char[] keyBytes = getSku().toCharArray();
		for (int i = 0; i < keyBytes.length; i++) {
			keyBytes[i] ^= 0x15;
		}
		String base64EncodedPublicKey = String.valueOf(keyBytes);

		billing = new BillingHelper(this.activity, base64EncodedPublicKey);

		// enable debug logging
		billing.checkNotDisposed();
		billing.debugLog = true;

		// start setup; the listener is called once setup completes or fails
		BillingHelper iab = billing;
		BillingHelper.OnSetupFinishedListener listener = new SetupListener(this);
		iab.checkNotDisposed();
		if (iab.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		iab.logDebug("Starting in-app billing setup.");
		// The connection is stored before binding; reset treats a null serviceConnection as
		// billing being unavailable.
		iab.serviceConnection = new BillingHelper$1(iab, listener);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// The bind intent is limited to the package set just above, so an empty result means
		// nothing on the device can serve it.
		List<ResolveInfo> intentServices = iab.context.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (intentServices != null && !intentServices.isEmpty()) {
			try {
				iab.serviceBound = iab.context.bindService(serviceIntent, iab.serviceConnection, 1);
			} catch (NullPointerException | IllegalArgumentException e) {
				BillingHelper.logException("AFCP-250", e);
			}
		} else {
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}

		// Set whichever way the bind turned out.
		billing.requestCode = 10001;
	}

	/**
	 * The helper gets the first claim on the result. The superclass sees it only when billing is
	 * null, as after detach, or when the helper reports it unhandled.
	 */
	@Override
	public final boolean onActivityResult2(int requestCode, int responseCode, Object dataIntent) {
		Intent dataIntent23 = (Intent) dataIntent;
		log("onActivityResult(" + requestCode + "," + responseCode + "," + dataIntent23);

		// pass the activity result to the helper first
		if (billing == null || !billing.handleActivityResult(requestCode, responseCode, dataIntent23)) {
			// not handled by the helper
			return super.onActivityResult2(requestCode, responseCode, dataIntent23);
		} else {
			log("onActivityResult handled by IABUtil.");
			return true;
		}
	}

	// marks the sku as available when its details were returned
	void onSkuDetailsQueried(BillingInventory inventory) {
		// waiting is set only when the entry exists, is non-null and names the same sku. A key
		// mapped to null details neither sets the flag nor logs.
		String sku = currentSku();
		if (inventory.skuDetailsMap.containsKey(sku)) {
			BillingSkuDetails skuDetails = inventory.skuDetailsMap.get(sku);
			if (skuDetails != null && sku.equals(skuDetails.sku)) {
				waiting = true;
				log("Sku is available for purchasing: " + sku);
			}
		} else {
			log("Details for sku: " + sku + " are missing.");
		}
	}

	// restores the purchase when the inventory holds it
	void onPurchasesQueried(BillingInventory inventory) {
		// notifyRestored needs hasPurchase plus a non-null map entry carrying the same sku; a
		// mismatched entry reports and logs nothing.
		String sku = currentSku();
		if (inventory.hasPurchase(sku)) {
			BillingPurchase purchase = inventory.purchaseMap.get(sku);
			if (purchase != null && purchase.sku.equals(sku)) {
				notifyRestored();
				log("Sku purchasing was restored: " + sku);
			}
		} else {
			log("Sku: " + sku + " wasn't purchased.");
		}
	}

	/**
	 * Uses the inherited callback only while attached, so a success that arrives after detaching
	 * changes nothing on screen.
	 */
	void onPurchaseSucceeded() {
		if (super.isAttached()) {
			callback.dismiss();
		}
	}
}
