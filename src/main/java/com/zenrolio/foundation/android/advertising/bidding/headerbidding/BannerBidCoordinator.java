/*
 * Banner specialization of BidCoordinator: it supplies banner-typed request wrappers, listener
 * stubs, listener aggregation, a fixed timeout and a placeholder bid provider, while the bidding
 * logic runs in the base class. createAdRequest picks a plain request or a cacheable wrapper
 * depending on whether the named wait has finished. Several public overrides only call super to
 * fix the banner types.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.cache.ads.BannerAd;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.ads.BannerAdRequestFactory;
import com.zenrolio.foundation.android.advertising.cache.ads.BannerBidProvider;
import com.zenrolio.foundation.android.advertising.cache.ads.request.CacheableRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Collection;

public class BannerBidCoordinator extends BidCoordinator<BannerAdRequest, BannerAd, IBannerAdUnitListener> {
	private static final Log log = LogFactory.createLogger("BannerBidCoordinator", App.logLevel);
	
	/**
	 * Static, so one placeholder provider is shared by every banner coordinator.
	 */
	private static BannerBidProvider bidProvider;
	
	@Override
	protected IAdUnitListener aggregateListeners(IAdUnitListener listener1, IAdUnitListener listener2) {
		return BannerAdUnitListenerAggregator.add(
			(IBannerAdUnitListener) listener1,
			(IBannerAdUnitListener) listener2);
	}
	
	
	/**
	 * Once the named wait is complete the factory builds the real request directly; before that
	 * the caller gets a cacheable wrapper holding the option name and factory.
	 */
	public BannerAdRequest createAdRequest(String waitOptionName, BannerAdRequestFactory factory) {
		if (this.isWaitComplete(waitOptionName)) {
			log.debug("Create ad request (wait complete for option %s)", waitOptionName);
			return factory.create();
		}
		else {
			log.debug("Create ad request cacheable (wait option %s)", waitOptionName);
			return new CacheableBannerRequest(waitOptionName, factory);
		}
	}
	
	private final class CacheableBannerRequest extends CacheableBidRequest implements BannerAdRequest {
		public CacheableBannerRequest(String waitOptionName, BannerAdRequestFactory factory) {
			super(waitOptionName, factory);
		}
	}
	
	private final class BannerWaitingRequest extends BidRequest implements BannerAdRequest {
		public BannerWaitingRequest(String waitOptionName, BannerAdRequest request, int timeout) {
			super(waitOptionName, request, timeout);
		}
		
		/**
		 * Banner expand and collapse events on a waiting request are ignored; only the inherited
		 * BidListener behavior applies.
		 */
		private final class BannerListenerStub extends BidListener implements IBannerAdUnitListener {
			@Override public void onAdExpanded() {
			}

			@Override public void onAdCollapsed() {
			}
		}
		
		@Override protected IAdUnitListener createListener() {
			return new BannerListenerStub();
		}
	}
	
	@Override
	protected BidRequest createWaitingRequest(String waitName, CacheableRequest request, int timeout) {
		return new BannerWaitingRequest(waitName, (BannerAdRequest) request, timeout);
	}
	
	public BannerBidCoordinator(IAdExecutionContext adContext) {
		super(log, adContext);
	}

	@Override
	public void requestBids(String waitOptionName, int width, int height, HeaderBid headerBid, CacheableAdRequestFactory<BannerAdRequest> factory, double cpm) {
		super.requestBids(waitOptionName, width, height, headerBid, factory, cpm);
	}

	@Override
	public Collection<HeaderBid> getBids(Size size) {
		return super.getBids(size);
	}

	@Override
	protected int getTimeout() {
		return 20000;
	}

	@Override
	public BannerAdRequest requestBannerAd(String waitOptionName, Size size, BannerAdRequest request, boolean shouldAutoRefresh, double cpmLimit) {
		return (BannerAdRequest) super.requestBannerAd(waitOptionName, size, request, shouldAutoRefresh, cpmLimit);
	}


	@Override
	public BidStatus getBidStatus(String waitOption) {
		return super.getBidStatus(waitOption);
	}
	
	@Override
	protected CacheableRequest getBidProvider() {
		if (bidProvider == null)
			bidProvider = new BannerBidProvider() {
				private IBannerAdUnitListener listener;
				
				@Override
				public void addListener(IAdUnitListener listener) {
					// Each added listener is chained onto earlier ones, so all receive the
					// failure.
					this.listener = BannerAdUnitListenerAggregator.add(this.listener, (IBannerAdUnitListener) listener);
				}
				
				@Override
				public void start() {
					// Reports failure at once because the placeholder has no tags; addListener
					// must run first, since the listener field is only set there.
					listener.onAdFailure("HBT: No tags available");
				}
				
				@Override
				public String getSearchModifier() {
					// No targeting modifier applies to the placeholder.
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
