package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.cache.ads.AdRequestFactory;
import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;
import com.zenrolio.foundation.android.advertising.cache.request.AdRequest;
import com.zenrolio.foundation.android.advertising.cache.request.IAdRequestListener;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import delegates.Action;

/**
 * Keeps the header bids received per ad size and the state of the bids awaited for each wait
 * option. A request made while its option still waits starts only when the bid provider has
 * answered or the coordinator's timeout has passed.
 */
public abstract class BidCoordinator<TRequest extends CacheableRequest, TAd, TListener extends IAdUnitListener> {
	private final Log log;
	private final IAdExecutionContext adContext;
	private final Map<String, BidStatus> bidStatus = new HashMap<String, BidStatus>();
	private final Map<String, List<HeaderBid>> bidsBySize = new HashMap<String, List<HeaderBid>>();
	private final Map<HeaderBid, String> removedBids = new HashMap<HeaderBid, String>();

	protected BidCoordinator(Log log, IAdExecutionContext adContext) {
		this.log = log;
		this.adContext = adContext;
	}

	protected abstract IAdUnitListener aggregateListeners(IAdUnitListener listener1, IAdUnitListener listener2);

	protected abstract BidRequest createWaitingRequest(String waitName, CacheableRequest request, int timeout);

	/**
	 * Milliseconds a request waits for bids.
	 */
	protected abstract int getTimeout();

	protected abstract CacheableRequest getBidProvider();

	/**
	 * Complete once a bid came or the bids failed; an option never waited for counts as complete.
	 */
	protected final boolean isWaitComplete(String waitOptionName) {
		return getBidStatus(waitOptionName) != BidStatus.WAITING;
	}

	public BidStatus getBidStatus(String waitOption) {
		BidStatus status = bidStatus.get(waitOption);
		return status == null ? BidStatus.NONE : status;
	}

	/**
	 * The request itself once bids for the option are in; before that, a request that waits for
	 * them.
	 */
	@SuppressWarnings("unchecked")
	public TRequest requestBannerAd(String waitOptionName, Size size, TRequest request, boolean shouldAutoRefresh, double cpmLimit) {
		BidStatus status = getBidStatus(waitOptionName);
		if (status == BidStatus.RECEIVED || status == BidStatus.FAILED) {
			return request;
		}
		log.debug("Request for %s (%s) waits for bids", waitOptionName, size);
		bidStatus.put(waitOptionName, BidStatus.WAITING);
		return (TRequest) createWaitingRequest(waitOptionName, request, getTimeout());
	}

	/**
	 * Records a bid received for the option at the given size; the option's wait is over.
	 */
	public void requestBids(String waitOptionName, int width, int height, HeaderBid headerBid, CacheableAdRequestFactory<TRequest> factory, double cpm) {
		String key = sizeKey(width, height);
		List<HeaderBid> bids = bidsBySize.get(key);
		if (bids == null) {
			bids = new ArrayList<HeaderBid>();
			bidsBySize.put(key, bids);
		}
		bids.add(headerBid);
		log.debug("Bid for %s at %s (cpm %f)", waitOptionName, key, cpm);
		bidStatus.put(waitOptionName, BidStatus.RECEIVED);
	}

	public Collection<HeaderBid> getBids(Size size) {
		List<HeaderBid> bids = bidsBySize.get(sizeKey(Size.round(size.width), Size.round(size.height)));
		return bids == null ? new ArrayList<HeaderBid>() : new ArrayList<HeaderBid>(bids);
	}

	/**
	 * Takes every bid with the tag out of the bids offered, until it is restored.
	 */
	public void removeBid(String tag) {
		for (Map.Entry<String, List<HeaderBid>> entry : bidsBySize.entrySet()) {
			Iterator<HeaderBid> iterator = entry.getValue().iterator();
			while (iterator.hasNext()) {
				HeaderBid bid = iterator.next();
				if (bid.containsTag(tag)) {
					iterator.remove();
					removedBids.put(bid, entry.getKey());
				}
			}
		}
	}

	public void restoreBid(String tag) {
		Iterator<Map.Entry<HeaderBid, String>> iterator = removedBids.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<HeaderBid, String> entry = iterator.next();
			if (entry.getKey().containsTag(tag)) {
				iterator.remove();
				bidsBySize.get(entry.getValue()).add(entry.getKey());
			}
		}
	}

	public void markBidFailed(String label) {
		bidStatus.put(label, BidStatus.FAILED);
	}

	public String getCoordinatorName() {
		return getClass().getSimpleName();
	}

	private static String sizeKey(int width, int height) {
		return width + "x" + height;
	}

	/**
	 * Ends the wait for the option, unless it already ended another way.
	 */
	private void endWait(String waitName, BidStatus status) {
		if (getBidStatus(waitName) == BidStatus.WAITING) {
			bidStatus.put(waitName, status);
		}
	}

	/**
	 * Wraps a request that must wait for the option's bids: started, it asks the bid provider and
	 * starts the request once the provider answers or the timeout passes.
	 */
	protected abstract class BidRequest {
		private final String waitName;
		protected final CacheableRequest request;
		private final int timeout;
		private boolean requestStarted;

		private final Action timeoutAction = new Action() {
			@Override
			public void invoke() {
				log.info("Timed out waiting for bids for %s", waitName);
				endWait(waitName, BidStatus.FAILED);
				startRequest();
			}
		};

		protected BidRequest(String waitName, CacheableRequest request, int timeout) {
			this.waitName = waitName;
			this.request = request;
			this.timeout = timeout;
		}

		/**
		 * The listener added to the bid provider, of the kind the provider takes.
		 */
		protected abstract IAdUnitListener createListener();

		public void start() {
			if (isWaitComplete(waitName)) {
				startRequest();
			}
			else {
				CacheableRequest bidProvider = getBidProvider();
				bidProvider.addListener(createListener());
				adContext.scheduleOnUiThread(timeoutAction, timeout);
				bidProvider.start();
			}
		}

		private void startRequest() {
			if (!requestStarted) {
				requestStarted = true;
				adContext.cancelAction(timeoutAction);
				request.start();
			}
		}

		public void addListener(IAdUnitListener listener) {
			request.addListener(listener);
		}

		public String getSearchModifier() {
			return request.getSearchModifier();
		}

		public void destroy() {
			adContext.cancelAction(timeoutAction);
			if (request instanceof AdRequest) {
				((AdRequest) request).destroy();
			}
		}

		public void handleReceivedAd(IAdRequestListener listener) {
			((AdRequest) request).handleReceivedAd(listener);
		}

		/**
		 * Hears the bid provider's answer for this request.
		 */
		protected class BidListener implements IAdUnitListener {
			@Override
			public void onReceivedAd() {
				endWait(waitName, BidStatus.RECEIVED);
				startRequest();
			}

			@Override
			public void onAdFailure(String errorMessage) {
				log.info("No bids for %s: %s", waitName, errorMessage);
				endWait(waitName, BidStatus.FAILED);
				startRequest();
			}

			@Override
			public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status) {
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onLeaveApplication() {
			}
		}
	}

	/**
	 * Makes its request only when started, so the request is made after the option's bids are
	 * in; until then the listeners added are kept.
	 */
	protected abstract class CacheableBidRequest {
		private final String waitName;
		private final AdRequestFactory<? extends CacheableRequest> factory;
		private IAdUnitListener listeners;
		protected CacheableRequest request;

		protected CacheableBidRequest(String waitName, AdRequestFactory<? extends CacheableRequest> factory) {
			this.waitName = waitName;
			this.factory = factory;
		}

		public void addListener(IAdUnitListener listener) {
			if (request != null) {
				request.addListener(listener);
			}
			else {
				listeners = aggregateListeners(listeners, listener);
			}
		}

		public void start() {
			if (request != null) {
				return;
			}
			CacheableRequest created = factory.create();
			if (listeners != null) {
				created.addListener(listeners);
				listeners = null;
			}
			request = created;
			if (isWaitComplete(waitName)) {
				created.start();
			}
			else {
				createWaitingRequest(waitName, created, getTimeout()).start();
			}
		}

		public String getSearchModifier() {
			return request == null ? null : request.getSearchModifier();
		}

		public void destroy() {
			if (request instanceof AdRequest) {
				((AdRequest) request).destroy();
			}
		}

		public void handleReceivedAd(IAdRequestListener listener) {
			((AdRequest) request).handleReceivedAd(listener);
		}
	}
}
