/*
 * A RelativeLayout that hosts mediated ad units and connects them to the rest of the ad system.
 * scheduleAdUnits walks a ConfigIterator one configuration per UI-thread task. For each
 * configuration it builds the ad view through the factory, hides it, applies the shared layout
 * rules and hands an AdUnitLogic to mediator, so mediator must be set first. Static helpers build
 * the dependency container behind the unit factory and run queued provider initializers. The view
 * also tracks its size for an optional diagnostics overlay, toggles its WebViews with window
 * visibility, and installs a global filter for exceptions raised inside ad SDK code.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.AdUnitLogic;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.AdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ExceptionFilter;
import com.zenrolio.foundation.android.GlobalExceptionHandler;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.ValueLoader;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.bidding.AdProviderInitializer;
import com.zenrolio.foundation.android.advertising.bidding.AdViewMappings;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.android.adview.AdContainerView;
import com.zenrolio.foundation.android.utils.StackTraces;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.layout.Point;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.View2;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.Iterator;
import java.util.LinkedList;

import delegates.Action;

@SuppressLint("ViewConstructor")
public final class AdMediatorView extends RelativeLayout
{
	public static LinkedList<Class<? extends AdProviderInitializer>> adUnitTypes = new LinkedList<Class<? extends AdProviderInitializer>>();
	/**
	 * Filled by registerInitializer and drained by initializeAll.
	 */
	private static LinkedList<AdProviderInitializer> pendingInitializers = new LinkedList<AdProviderInitializer>();
	private static boolean exceptionFilterAdded;

	public ConfigIterator unitIterator;
	public IAdUnitMediator mediator;
	/**
	 * RelativeLayout rules added to every ad widget's layout params in scheduleAdUnits.
	 */
	public int[] layoutRules;

	/**
	 * Zero until the first onSizeChanged; updateLayout does nothing while either one is zero.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Last window visibility seen, so WebViews are toggled only when it actually changes.
	 */
	private boolean visible;

	private AdDiagnosticsLayout diagnosticsLayout;
	public final IAdUsageLogger usageLogger;
	private final IAdExecutionContext executionContext;
	private final View2 viewHost;

	public static final Log logger = LogFactory.createLogger("AdMediatorView", App.logLevel);

	public AdMediatorView(Context context, IAdUsageLogger logger, IAdExecutionContext executionContext)
	{
		super(context);

		usageLogger = logger;
		this.executionContext = executionContext;

		// Software layer rendering is set on the host here and again on each ad widget in
		// scheduleAdUnits.
		AdHelper.enableSoftwareLayer(this);

		// Only the first view adds the filter to the global handler; it holds no state of its own.
		if (!exceptionFilterAdded)
		{
			GlobalExceptionHandler.addExceptionFilter(new AdSdkExceptionFilter());
			exceptionFilterAdded = true;
		}

		viewHost = new AdContainerView(this);
	}

	public final void setAdDiagnosticsLayout(AdDiagnosticsLayout newLayout)
	{
		// setWebContentsDebuggingEnabled is static, so this turns on debugging for every WebView
		// in the process; the call needs API 19.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			WebView.setWebContentsDebuggingEnabled(true);
		}

		this.diagnosticsLayout = newLayout;
		updateLayout();
	}

	public final void updateLayout()
	{
		if (diagnosticsLayout != null && viewWidth != 0 && viewHeight != 0)
		{
			// The overlay is attached only once; later calls just reposition it and resize it to
			// fill the view.
			if (((View) diagnosticsLayout.getView().getContent()).getParent() == null)
			{
				diagnosticsLayout.setParent(getView());
			}

			diagnosticsLayout.setPosition(Point.ZERO);
			diagnosticsLayout.setSize(new Size(viewWidth, viewHeight));
			diagnosticsLayout.applyLayout(Point.ZERO);
		}
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

		boolean newVisibility = visibility == View.VISIBLE;
		if (visible != newVisibility)
		{
			AdHelper.setWebViewsActive(this, newVisibility);
			visible = newVisibility;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Touch-down is recorded before children see the event; the event is then passed on
		// unchanged, so nothing is consumed here.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			UnwantedStartActivityDetector.markInteraction();
			UnwantedStartActivityDetector.extendInteractionWindow();
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		viewWidth = width;
		viewHeight = height;

		updateLayout();
	}

	/**
	 * Processes one configuration per call and reposts itself with a delay of 50 until the
	 * iterator is done, so ad units are created across separate UI-thread tasks.
	 * logEndInitializeAds fires after the last configuration; an iterator that is already empty at
	 * the first call logs nothing. Setting exhausted on the iterator stops the chain at the next
	 * hasNext check.
	 */
	public final void scheduleAdUnits(final ConfigIterator it, final IAdUnitFactory adUnitFactory)
	{
		if (it.hasNext())
		{
			AdUnitConfiguration configuration = it.nextConfiguration();
			// A show rate of exactly 0.0 skips the unit, but the chain still continues.
			if (configuration.getShowRate() != 0.0)
			{
				logger.info("Creating %s ad unit", configuration.getSettingsName());
				IAdUnit adUnit = adUnitFactory.create(configuration);
				if (adUnit == null)
				{
					logger.warn("Ignoring ad unit of type %s because ad unit could not be created", configuration.getSettingsName());
				}
				else
				{
					View2 adView = adUnit.getView();

					View adWidget = (View) adView.getContent();
					// The configuration id is stored as the view tag and is also passed to
					// AdUnitLogic.
					adWidget.setTag(configuration.getId());
					Size viewSize = configuration.getFixedSizeDp();
					AdHelper.setAdSize(adWidget, viewSize);
					AdHelper.enableSoftwareLayer(adWidget);

					RelativeLayout.LayoutParams layoutParams;
					ViewGroup.LayoutParams existingParams = adWidget.getLayoutParams();
					// Existing RelativeLayout params are reused, so the rules below are added to
					// any rules already present.
					if (existingParams instanceof RelativeLayout.LayoutParams)
					{
						layoutParams = (RelativeLayout.LayoutParams) existingParams;
					}
					else
					{
						layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					}

					if (layoutRules != null)
					{
						for (int rule : layoutRules)
						{
							layoutParams.addRule(rule);
						}
					}

					adWidget.setLayoutParams(layoutParams);
					// The widget starts invisible before it is targeted at this view's host.
					adWidget.setVisibility(View.INVISIBLE);

					adView.setTarget(getView());
					AdUnitLogic adUnitLogic = new AdUnitLogic(adUnit, configuration.getId(), //
							configuration.getShowRate(), configuration.getSoftTimeoutSeconds(), configuration.getSettingsName());

					mediator.add(adUnitLogic);
				}
			}
			else
			{
				logger.warn("Ignoring ad unit of type %s because the show rate is 0.0", configuration.getSettingsName());
			}

			if (it.hasNext())
			{
				executionContext.scheduleOnUiThread(new Action()
				{
					@Override
					public void invoke()
					{
						scheduleAdUnits(it, adUnitFactory);
					}
				}, 50);
			}
			else
			{
				usageLogger.logEndInitializeAds();
			}
		}
	}

	/**
	 * Marks an uncaught exception as handled when StackTraces.hasStackClass matches one of the
	 * registry's namespaces, which are checked first, or one of the fixed package prefixes below.
	 */
	private static final class AdSdkExceptionFilter implements ExceptionFilter
	{
		private final static String[] ignoredPackages = new String[] {
			"com.att.ads",
			"buzzcity.android.sdk",
			"com.google.analytics.tracking",
			"com.google.android.gms.analytics",
			"com.flurry",
			"com.directtap",
			"com.smaato",
			"com.ironsource",
			"com.rfm.sdk",
			"com.zenrolio.foundation.advertising"
		};

		@Override
		public boolean isHandled(Throwable exception)
		{
			for (String namespace : AdViewRegistry.getNamespaces())
			{
				if (StackTraces.hasStackClass(exception, namespace))
				{
					return true;
				}
			}

			for (String ignoredPackage : ignoredPackages)
			{
				if (StackTraces.hasStackClass(exception, ignoredPackage))
				{
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Wraps a configuration iterator with an exhausted flag that makes hasNext return false early.
	 * nextConfiguration ignores the flag, so callers must check hasNext first, and remove does
	 * nothing.
	 */
	public static final class ConfigIterator implements Iterator
	{
		private Iterator<AdUnitConfiguration> iterator;
		public boolean exhausted;

		public ConfigIterator(Iterable<AdUnitConfiguration> source)
		{
			iterator = source.iterator();
			exhausted = false;
		}

		@Override
		public boolean hasNext()
		{
			return !exhausted && iterator.hasNext();
		}

		@Override
		public Object next()
		{
			return nextConfiguration();
		}

		public AdUnitConfiguration nextConfiguration()
		{
			return iterator.next();
		}

		@Override
		public void remove()
		{
		}
	}

	/**
	 * Builds a container that holds the given instances, with the activity registered as both
	 * Activity and Context, and returns an AdUnitFactory that resolves unit dependencies from it.
	 */
	public static IAdUnitFactory createAdUnitFactory(Activity activity, Logger logger, IAdExecutionContext executionContext, BannerBidCoordinator bidCoordinator, IUserTargetingInformation targetingInformation, ValueLoader valueStore)
	{
		ManagedContainer unitContainer = new ManagedContainer("AdUnitContainer");

		unitContainer //
		.forType(Activity.class) //
		.registerInstance(activity);

		unitContainer //
		.forType(Context.class) //
		.registerInstance(activity);

		unitContainer //
		.forType(Logger.class) //
		.registerInstance(logger);

		unitContainer //
		.forType(IAdExecutionContext.class) //
		.registerInstance(executionContext);

		unitContainer //
		.forType(BannerBidCoordinator.class) //
		.registerInstance(bidCoordinator);

		unitContainer //
		.forType(IUserTargetingInformation.class) //
		.registerInstance(targetingInformation);

		unitContainer //
		.forType(ValueLoader.class) //
		.registerInstance(valueStore);

		return new AdUnitFactory(logger, unitContainer.resolver);
	}

	private View2 getView()
	{
		return viewHost;
	}

	public static void registerInitializer(AdProviderInitializer initializer)
	{
		pendingInitializers.add(initializer);
	}

	/**
	 * Runs queued initializers in the order they were registered, then clears the queue. Each
	 * initializer therefore runs once, and a second call does nothing unless more were registered.
	 */
	public static synchronized void initializeAll(Context context)
	{
		for (AdProviderInitializer initializer : pendingInitializers)
		{
			initializer.initialize(context);
		}

		pendingInitializers.clear();
	}

	/**
	 * Delegates to AdViewMappings, pairing a configuration type with an ad view class.
	 */
	public static void registerViewMapping(Class<? extends AdUnitConfiguration> configType, Class<? extends View> adViewType)
	{
		AdViewMappings.registerAdViewMapping(configType, adViewType);
	}
}
