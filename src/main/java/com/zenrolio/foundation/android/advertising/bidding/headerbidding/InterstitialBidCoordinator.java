/*
 * Interstitial specialization of BidCoordinator, mirroring the banner coordinator with
 * interstitial-typed wrappers, listeners and bid provider. Interstitials have no size, so requests
 * and bid lookups go through the base class's size-based methods with Size.ZERO or zero width and
 * height. Cacheable requests forward handleShowAd to the request they wrap, while waiting requests
 * ignore it. The timeout is 120000, six times the banner value.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.cache.ads.InterstitialAd;
import com.zenrolio.foundation.android.advertising.cache.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.ads.InterstitialAdRequestFactory;
import com.zenrolio.foundation.android.advertising.cache.ads.InterstitialBidProvider;
import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Collection;

public final class InterstitialBidCoordinator extends BidCoordinator<InterstitialAdRequest, InterstitialAd, IInterstitialAdUnitListener> {
	private static final Log log = LogFactory.createLogger("InterstitialBidCoordinator", App.logLevel);
	
	/**
	 * Static, so one placeholder provider serves every interstitial coordinator.
	 */
	private static InterstitialBidProvider bidProvider;
	
	@Override
	protected IAdUnitListener aggregateListeners(IAdUnitListener listener1, IAdUnitListener listener2) {
		return InterstitialAdUnitListenerAggregator.add(
			(IInterstitialAdUnitListener) listener1,
			(IInterstitialAdUnitListener) listener2);
	}
	
	/**
	 * Returns the factory's request directly once the named wait is complete, otherwise a
	 * cacheable wrapper holding the factory.
	 */
	public InterstitialAdRequest createAdRequest(String waitOptionName, InterstitialAdRequestFactory factory) {
		if (this.isWaitComplete(waitOptionName)) {
			log.debug("Create ad request (wait complete for option %s)", waitOptionName);
			return factory.create();
		}
		else {
			log.debug("Create ad request cacheable (wait option %s)", waitOptionName);
			return new CacheableInterstitialRequest(waitOptionName, factory);
		}
	}
	
	private final class CacheableInterstitialRequest extends CacheableBidRequest implements InterstitialAdRequest {
		public CacheableInterstitialRequest(String waitName, InterstitialAdRequestFactory factory) {
			super(waitName, factory);
		}

		@Override
		public void handleShowAd() {
			// Nothing happens while no request is held.
			if (request != null)
				((InterstitialAdRequest) request).handleShowAd();
		}
	}
	
	private final class WaitingInterstitialRequest extends BidRequest implements InterstitialAdRequest {
		/**
		 * Show, dismiss and expire events on a waiting request are ignored.
		 */
		private final class InterstitialListenerStub extends BidListener implements IInterstitialAdUnitListener {
			@Override public void onAdShown() {}

			@Override public void onAdDismissed() {}

			@Override public void onAdExpired() {}
		}
		
		public WaitingInterstitialRequest(String waitName, InterstitialAdRequest request, int timeout) {
			super(waitName, request, timeout);
		}

		@Override protected IAdUnitListener createListener() {
			return new InterstitialListenerStub();
		}

		/**
		 * A waiting request has nothing to show, so the call does nothing.
		 */
		@Override public void handleShowAd() {}
	}
	
	@Override
	protected BidRequest createWaitingRequest(String waitName, CacheableRequest request, int timeout) {
		return new WaitingInterstitialRequest(waitName, (InterstitialAdRequest) request, timeout);
	}
	
	public InterstitialBidCoordinator(IAdExecutionContext adContext) {
		super(log, adContext);
	}

	@Override
	protected int getTimeout() {
		return 120000;
	}

	/**
	 * Reuses the base banner request path with Size.ZERO, then casts the result back to
	 * InterstitialAdRequest.
	 */
	public InterstitialAdRequest requestCachedInterstitialAd(String waitOptionName, InterstitialAdRequest request, boolean shouldAutoRefresh, double cpmLimit) {
		return (InterstitialAdRequest) super.requestBannerAd(waitOptionName, Size.ZERO, request, shouldAutoRefresh, cpmLimit);
	}

	public void requestInterstitialAd(String waitOptionName, HeaderBid headerBid, CacheableAdRequestFactory<InterstitialAdRequest> mediatedAdFactory, double cpm) {
		// Width and height are 0 because an interstitial has no size.
		super.requestBids(waitOptionName, 0, 0, headerBid, mediatedAdFactory, cpm);
	}

	/**
	 * Looks bids up under Size.ZERO, matching the zero width and height passed by
	 * requestInterstitialAd.
	 */
	public Collection<HeaderBid> getBids() {
		return super.getBids(Size.ZERO);
	}
	
	/**
	 * Chains two interstitial listeners; the anonymous provider below uses it to accumulate every
	 * added listener.
	 */
	protected static IInterstitialAdUnitListener combineInterstitialListeners(IInterstitialAdUnitListener listener1, IInterstitialAdUnitListener listener2) {
		return InterstitialAdUnitListenerAggregator.add(listener1, listener2);
	}

	@Override
	public BidStatus getBidStatus(String waitOption) {
		return super.getBidStatus(waitOption);
	}

	@Override
	protected CacheableRequest getBidProvider() {
		if (bidProvider == null)
			bidProvider = new InterstitialBidProvider() {
				private IInterstitialAdUnitListener listener;
				
				@Override
				public void addListener(IAdUnitListener listener) {
					this.listener = combineInterstitialListeners(this.listener, (IInterstitialAdUnitListener) listener);
				}
				
				@Override
				public void start() {
					// Fails immediately because the placeholder has no tags; a listener must have
					// been added first, as the field starts null.
					listener.onAdFailure("HBT: No tags available");
				}
				
				@Override
				public String getSearchModifier() {
					// The placeholder applies no targeting.
					return AdHelper.EMPTY_TARGETING;
				}
			};
		
		return bidProvider;
	}

	@Override
	public void removeBid(String tag) {
		super.removeBid(tag);
	}

	@Override
	public String getCoordinatorName() {
		return super.getCoordinatorName();
	}

	@Override
	public void restoreBid(String tag) {
		super.restoreBid(tag);
	}

	@Override
	public void markBidFailed(String label) {
		super.markBidFailed(label);
	}
}
