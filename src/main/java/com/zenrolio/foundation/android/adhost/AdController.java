/*
 * Hosts the banner ad area for an activity. The constructor builds a black, full-width
 * AdMediatorView and a diagnostics aggregator, and both share one WeakAdExecutionContext over the
 * ad handler. loadAds starts a settings update once; while initPending is set, it builds the
 * mediator, unit factory and sequencer, initializes the view's ad units and installs a new
 * ViewAdHost. Pause, resume, view-switch and destroy calls go to whichever host is current.
 * adsResumed is reapplied to each new host, so a host created while paused starts paused.
 */
package com.zenrolio.foundation.android.adhost;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.SimpleAdSequencer;
import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsAggregator;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnosticsLayoutFactory;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.android.adview.DensityConverter;
import com.zenrolio.foundation.android.advertising.AdConfigStore;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.bidding.IAdInitializer;
import com.zenrolio.foundation.android.advertising.bidding.WeakAdExecutionContext;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.android.advertising.diagnostics.AdDiagnosticsLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLoggingConfig;
import com.zenrolio.foundation.android.advertising.diagnostics.BackgroundActivityMonitor;
import com.zenrolio.foundation.android.advertising.mediation.AdMediatorView;
import com.zenrolio.foundation.android.platform.LooperScheduler;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.View2;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.threading.Task;
import com.zenrolio.foundation.threading.TaskExecutor;
import com.zenrolio.foundation.util.logging.Log;

public class AdController implements IAdHost {

	/**
	 * Last requested run state, kept so updateAdsState can apply it to a host that loadAds creates
	 * later.
	 */
	private boolean adsResumed;

	/**
	 * Filled on the first pending load from the view's measured size and reused by later loads; it
	 * is computed only while null.
	 */
	public AdMediatorConfiguration adConfiguration;
	public final AdMediatorView adView;

	public Size adState;

	private final Logger logger;

	private ViewAdHost currentAdHost;

	public final Activity activity;

	private final IAdDiagnosticsLayoutFactory diagnosticsLayoutFactory;
	private final IAdConfigurator configurator;
	private final TaskExecutor executor;
	private final IAdUsageLogger usageLogger;
	private final IAdExecutionContext executionContext;

	private final LooperScheduler adHandler;

	private final AdConfigStore configStore;

	private final IUserTargetingInformation targetingInformation;

	public final AdDiagnosticsAggregator diagnosticsAggregator;

	public int adRequestCount;

	private boolean settingsUpdateStarted;

	/**
	 * Callers must set this before loadAds rebuilds the ad units. loadAds clears it only after the
	 * new host is installed, so an exception thrown earlier leaves it set for the next call.
	 */
	public boolean initPending;
	private AdDiagnosticsLayout diagnosticsLayout;

	public AdController(final Activity activity, final Logger logger, final IAdConfigurator configurator, final IAdConfiguration config,
			final TaskExecutor executor, final IAdUsageLogger usageLogger, final LooperScheduler adHandler,
			final IAdDiagnosticsLayoutFactory diagnosticsLayoutFactory, final AdConfigStore configStore,
			final IUserTargetingInformation targetingInformation) {
		this.activity = activity;
		this.logger = logger;
		this.configurator = configurator;
		this.executor = executor;
		this.usageLogger = usageLogger;
		this.adHandler = adHandler;
		// One context over the ad handler is shared by the view, mediator, bid coordinator and
		// sequencer, so clearing that handler in destroyAds reaches all of them.
		this.executionContext = new WeakAdExecutionContext(this.adHandler);
		this.diagnosticsLayoutFactory = diagnosticsLayoutFactory;
		this.targetingInformation = targetingInformation;
		this.configStore = configStore;

		this.adView = new AdMediatorView(this.activity, this.usageLogger, this.executionContext);
		this.adView.setBackgroundColor(Color.BLACK);
		this.adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		this.diagnosticsAggregator = new AdDiagnosticsAggregator();
		this.adState = Size.ZERO;

		// The logging config is loaded and the logger attached to the aggregator only when ad
		// logging is enabled; loggerConfigured keeps this from happening twice for this
		// controller.
		if (config.isAdLoggerEnabled() && !this.loggerConfigured) {
			final AdDiagnosticsLogger adLogger = AdDiagnosticsLogger.getInstance();			
			configStore.loadValue("ad_logger_config_v2", AdLoggingConfig.class,
					adLogger.new ConfigLoader());
			adLogger.flush();

			this.diagnosticsAggregator.addDiagnosticsListener(adLogger);
			this.loggerConfigured = true;
		}

		// Background monitoring is set up on every construction, whether or not ad logging is
		// enabled.
		final AdDiagnosticsLogger adLogger = AdDiagnosticsLogger.getInstance();
		BackgroundActivityMonitor.initialize(adLogger, configStore);
	}	

	public final void loadAds() {
		// The settings update runs on the executor at most once per controller. The flag is set
		// whatever the outcome, so a failure is only logged and never retried.
		if (!settingsUpdateStarted) {
			executor.execute(new Task() {

				@Override
				public final void run() {
					try {
						AdController.this.configurator.updateSettings();
					} catch (final Exception e) {
						AdController.this.logger.logException("Error getting ad configuration.", e);
					}
				}
			}, null, "UpdateSettings");
			settingsUpdateStarted = true;
		}

		if (this.initPending) {
      // Measured sizes are in pixels and are 0 before the view has been measured. They are
      // converted to dp (1080x150 px at density 3 gives 360x50 dp), and the rounded dp height
      // picks the size class.
      if (this.adConfiguration == null) {
        final DensityConverter converter = new DensityConverter(this.activity);
        final Size adRect = converter.toDpSize(new Size(this.adView.getMeasuredWidth(), this.adView.getMeasuredHeight()));
        final int adHeight = Size.round(adRect.height);
        final AdSizeClass sizeClass = AdSizeClass.fromHeight(adHeight);
        this.adConfiguration = this.configurator.getAdConfiguration(adRect, sizeClass);
      }
			
			final AdMediatorConfiguration adConfig = this.adConfiguration;

			if (adConfig.showDiagnostics()) {
				this.showDiagnostics();
			}

			final int[] rules = {
					RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL
			};
			final AdUnitMediator mediator = new AdUnitMediator(this.usageLogger, this.executionContext, this.diagnosticsAggregator);
			final BannerBidCoordinator bidCoordinator = new BannerBidCoordinator(this.executionContext); 
			final IAdUnitFactory adUnitFactory = AdMediatorView.createAdUnitFactory(this.activity, this.logger,
			        this.executionContext, bidCoordinator, this.targetingInformation, this.configStore);

			final AdMediatorView mediatorView = this.adView;
			final Iterable<AdUnitConfiguration> adUnitConfigurations = adConfig.getAdUnitConfigurations();
			mediatorView.usageLogger.logStartInitializeAds();
			final Log log = AdMediatorView.log;
			// Iterable has no size, so the configurations are walked once just to count them for
			// the log line.
			int configurationCount = 0;
			for (final Object configuration : adUnitConfigurations) {
				configurationCount++;
			}
			log.info("Initializing with %d ad configurations", Integer.valueOf(configurationCount));
			try {
				// The static initializers run once per process. Each class is instantiated and run
				// with the view's context, failures are logged and skipped, and the list is
				// cleared afterwards either way.
				if (AdMediatorView.oneTimeInitializers.size() > 0) {
					AdMediatorView.log.info("Executing one time ad initializers.", new Object[0]);
					for (final Class initializerClass : AdMediatorView.oneTimeInitializers) {
						final Context context = mediatorView.getContext();
						try {
							((IAdInitializer) initializerClass.newInstance()).initialize(context);
						} catch (final InstantiationException e) {
							AdMediatorView.log.error("Failed to execute initializer.", e);
						} catch (final IllegalAccessException e) {
							AdMediatorView.log.error("Failed to execute initializer.", e);
						}
					}
					AdMediatorView.oneTimeInitializers.clear();
				}
				mediatorView.removeAllViewsInLayout();
				mediatorView.reset();
				final AdMediatorView.InitializationRequest request = new AdMediatorView.InitializationRequest(adUnitConfigurations);
				// A pending initialization is cancelled before the new one replaces it
				if (mediatorView.initializationRequest != null) {
					mediatorView.initializationRequest.cancelled = true;
					// Logs the end of the superseded initialization so that each logged start has
					// a matching end.
					mediatorView.usageLogger.logEndInitializeAds();
				}
				mediatorView.initializationRequest = request;
				mediatorView.layoutRules = rules;
				mediatorView.mediator = mediator;
				mediatorView.initializeAdUnits(request, adUnitFactory);
			} catch (final RuntimeException e) {
				mediatorView.usageLogger.logInternalError("ErrorInitializingAds", e);
			}

			final SimpleAdSequencer sequencer = new SimpleAdSequencer(mediator, adConfig.getDefaultAdRefreshIntervalSeconds(),
					this.executionContext, this.diagnosticsAggregator);
			
			final ViewAdHost adHost = new ViewAdHost(sequencer, this.adView);
			// The previous host is destroyed only after the new sequencer exists; the new host
			// then receives the current pause or resume state.
			if (this.currentAdHost != null) {
				this.currentAdHost.destroyAds();
			}
			this.currentAdHost = adHost;
			this.updateAdsState();
			this.initPending = false;
		}
	}

	private boolean loggerConfigured;

	public final void showDiagnostics() {
		// The diagnostics layout is created and registered once; later calls do nothing.
		if (this.diagnosticsLayout == null) {
			this.diagnosticsLayout = this.diagnosticsLayoutFactory.create();
			this.diagnosticsAggregator.addDiagnosticsListener(this.diagnosticsLayout);
			this.adView.setAdDiagnosticsLayout(this.diagnosticsLayout);
		}
	}

	/**
	 * Derives a banner height in pixels from the available area. The dp height is scaled by 0.2
	 * with a 50 dp floor, then snapped to a size class from AdHelper. For 1080x1920 px at density
	 * 3 (360x640 dp), the preferred height is max(50, 128) = 128 dp; a 200 dp tall area gives
	 * max(50, 40) = 50 dp.
	 */
	public static int calculateAdHeight(final Context context, final Size adSize) {
		final DensityConverter densityConverter = new DensityConverter(context);
		final Size adSizeDp = densityConverter.toDpSize(adSize);
		final float minHeight = 50;
		final float maxHeightScaleFactor = 0.2f;
		final float calculatedHeight = adSizeDp.height * maxHeightScaleFactor;
		final float heightDp = Math.max(minHeight, calculatedHeight);
		final Size preferredExpandedSize = new Size(adSizeDp.width, heightDp);
		final float heightInPixels = densityConverter.toPixels(AdHelper.getSizeClass(preferredExpandedSize).getHeight());
		return Size.round(heightInPixels);
	}

	@Override
	public void restoreAdsView() {
		if (this.currentAdHost != null) {
			this.currentAdHost.restoreAdsView();
		}
	}

	@Override
	public void switchAdsView(final View2 newParent) {
		if (this.currentAdHost != null) {
			this.currentAdHost.switchAdsView(newParent);
		}
	}

	@Override
	public void pauseAds() {
		this.adsResumed = false;
		this.updateAdsState();
	}

	private void updateAdsState() {
		if (this.currentAdHost != null) {
			if (this.adsResumed) {
				this.currentAdHost.resumeAds();
			} else {
				this.currentAdHost.pauseAds();
			}
		}
	}

	@Override
	public void resumeAds() {
		this.adsResumed = true;
		this.updateAdsState();
	}

	@Override
	public void destroyAds() {
		if (this.currentAdHost != null) {
			this.currentAdHost.destroyAds();
		}

		final LooperScheduler adHandler = this.adHandler;
		// A null token removes every pending callback and message on the handler; the scheduler's
		// generation counter is then advanced.
		adHandler.handler.removeCallbacksAndMessages(null);
		adHandler.generation += 1;
	}

}
