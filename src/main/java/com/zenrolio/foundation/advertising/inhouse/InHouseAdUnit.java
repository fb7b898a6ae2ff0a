/*
 * Builds an in-house banner that promotes one app from InHouseApp, chosen at random when the unit
 * is constructed. The constructor keeps only apps that are not excluded, not already shown, not
 * installed and, outside English, have a translated name. It also reports Installed or NoFill
 * analytics events. internalRequestAd then reports success or failure through the listener
 * adapter. showAd raises the stored show counters, binds the app to the view, reports a Display
 * event, and installs a click handler that opens the app's store listing and reports a Click
 * event. Both the constructor and showAd read and write the same prefixed preference store.
 */
package com.zenrolio.foundation.advertising.inhouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.analytics.AnalyticsEvent;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.AdUnitParameters;
import com.zenrolio.foundation.android.advertising.bidding.AdUnitBase;
import com.zenrolio.foundation.android.platform.SharedPreferenceStore;
import com.zenrolio.foundation.android.utils.AppInfo2;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.ratings.PrefixedSettings;
import com.zenrolio.foundation.ratings.SettingsStore;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.platform.PlatformBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class InHouseAdUnit extends AdUnitBase
{
	/**
	 * Passed to PrefixedSettings as the prefix for every key this unit reads or writes.
	 */
	private final static String SETTINGS_PREFIX = "in-house";
	/**
	 * Key for a single show count shared by all promoted apps; its value before each show is
	 * attached to Display and Click events.
	 */
	private final static String SETTINGS_SHOW_COUNTER = "show_counter";
	/**
	 * Followed by an app id to form a per-app show count; a value above zero makes the constructor
	 * treat that app as already shown.
	 */
	private final static String SETTINGS_SHOW_COUNTER_PREFIX = "show_counter_";
	private final static Log log = LogFactory.createLogger("InHouseAdUnit", App.logLevel);

	private final Activity activity;
	/**
	 * Stays null when no app qualifies; internalRequestAd then reports a failure instead of a
	 * received ad.
	 */
	private InHouseApp appToPromote;
	private InHouseAdUnitView adUnitView;
	private InHouseAdListenerAdapter adUnitListenerAdapter;
	private boolean isEnabled;
	private SettingsStore appSettings;

	protected InHouseAdUnit(Activity activity, InHouseAdUnitView adView, InHouseAdListenerAdapter listenerAdapter, AdUnitParameters adParams)
	{
		super(adView, listenerAdapter, log);

		this.activity = activity;
		this.adUnitView = adView;
		this.adUnitListenerAdapter = listenerAdapter;
		this.isEnabled = true;

		appSettings = new PrefixedSettings(new SharedPreferenceStore(), SETTINGS_PREFIX);

		List<InHouseApp> remainingApps = new ArrayList<InHouseApp>();
		for (InHouseApp app : InHouseApp.values())
		{
			if (InHouseAdProvider.isAppExcluded(app)) continue;

			// A boolean stored under the bare app id decides when present; otherwise the per-app
			// counter decides, so an app counts as shown once its counter is 1 or more.
			boolean wasShown = appSettings.contains(app.appId) ? appSettings.getBoolean(app.appId, false) :
				(appSettings.getInt(SETTINGS_SHOW_COUNTER_PREFIX + app.appId, 0) > 0);
			// A non-null application info for the package means the app is installed on this
			// device.
			boolean isInstalled = AppInfo2.getApplicationInfoByPackage(activity, app.appId) != null;
			// For example, an app that was shown before, is installed, or has an untranslated name
			// in a non-English locale is not added.
			if (!wasShown && !isInstalled && isResourceLocalized(app.appNameResId)) {
				remainingApps.add(app);
			}

			// Checked regardless of wasShown, so every installed app that is not excluded starts
			// an Installed event on each construction.
			if (isInstalled) {
				PlatformBase.getInstance().getLifetime().startTimedEvent(createInstalledEvent(app.appId));
			}
		}
		
		// With no candidates, a NoFill event is recorded and appToPromote is left null.
		if (remainingApps.isEmpty()) {
			PlatformBase.getInstance().getLifetime().startTimedEvent(createNoFillEvent());
		}
		else
		{
			// Uniform pick: with three candidates, nextInt(3) returns 0, 1 or 2.
			appToPromote = remainingApps.get(new Random().nextInt(remainingApps.size()));
		}
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
	{
		return InHouseAdUnitConfiguration.class;
	}

	@Override
	protected void destroyAdView()
	{
	}

	@Override
	protected void internalRequestAd()
	{
		// The enabled check comes first, so a disabled unit reports that reason even when an app
		// is available.
		if (isEnabled)
		{
			if (appToPromote != null)
			{
				adUnitListenerAdapter.onReceivedAd();
			}
			else
			{
				adUnitListenerAdapter.simulateAdFailure("Nothing to promote");
			}
		}
		else
		{
			adUnitListenerAdapter.simulateAdFailure("InHouseAds is disabled");
		}
	}

	@Override
	public void showAd()
	{
		super.showAd();

		// Read before the increment and kept final so the click handler reports the same number as
		// the Display event; on a first show the stored value is 0, the events carry 0, and 1 is
		// stored.
		final int showCounter = appSettings.getInt(SETTINGS_SHOW_COUNTER, 0);
		appSettings.putInt(SETTINGS_SHOW_COUNTER, showCounter + 1);

		// Relies on appToPromote being set, so showAd is meant to follow a successful request.
		adUnitView.setInHouseApp(appToPromote);
		adUnitView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				adUnitListenerAdapter.onAdClicked();
				
				String appTitle = "";
				// Looks up the host app's own label, not the promoted app's, and resolves it in
				// English for the store intent title; it stays empty when there is no label
				// resource.
				ApplicationInfo applicationInfo = AppInfo2.getApplicationInfo2(activity);
				if (applicationInfo != null && applicationInfo.labelRes != 0) {
					// API 17 and later resolve through a context created with an English
					// configuration; older versions build a separate Resources with an English
					// locale on the same asset manager.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){ 
						Configuration config = new Configuration(activity.getResources().getConfiguration()); 
						Locale locale = new Locale("en"); 
						config.setLocale(locale); 

						Context localizedContext = activity.createConfigurationContext(config); 
						appTitle = localizedContext.getResources().getString(applicationInfo.labelRes);
					} else{                       
						Resources resources = activity.getResources();                       
						AssetManager assetManager = resources.getAssets();                       
						DisplayMetrics metrics = resources.getDisplayMetrics();                       
						Configuration config = new Configuration(resources.getConfiguration());                       
						config.locale = new Locale("en");                       
						Resources updatedResources = new Resources(assetManager, metrics, config); 
						appTitle = updatedResources.getString(applicationInfo.labelRes);                       
						// Re-applies the original configuration to the shared asset manager
						new Resources(assetManager, metrics, resources.getConfiguration());                   
					}               				 
				}
				
				Intent intent = new GooglePlayStoreIntent(activity, appToPromote.appId, appTitle, "InHouseAds");
				UnwantedStartActivityDetector.getInstance();
				UnwantedStartActivityDetector.resetInteractionWindow();
				// The store activity is started with NEW_TASK, so it opens in its own task rather
				// than on top of this activity's stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				
				PlatformBase.getInstance().getLifetime().startTimedEvent(createClickEvent(appToPromote.appId, showCounter));
			}
		});

		// This per-app counter is what later constructions read, so after this show the app is no
		// longer a candidate unless a stored boolean under its id says otherwise.
		int displayCounter = appSettings.getInt(SETTINGS_SHOW_COUNTER_PREFIX + appToPromote.appId, 0);
		appSettings.putInt(SETTINGS_SHOW_COUNTER_PREFIX + appToPromote.appId, displayCounter + 1);

		PlatformBase.getInstance().getLifetime().startTimedEvent(createDisplayEvent(appToPromote.appId, showCounter));
	}
	
	@Override
	public boolean showDuringStartup() {
		return true;
	}

	// True when the locale is English or the resource has its own translation for the current locale
	private boolean isResourceLocalized(int resourceId) {
		
		boolean isResourceLocalized = false;
		// Matches by string prefix, so locales such as en_US and en_GB both count as English and
		// skip the resource comparison.
		if (Locale.getDefault().toString().startsWith("en")) {
			isResourceLocalized = true;
		} else {
			Context context = activity.getApplicationContext();
			
			String engString = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Configuration config = new Configuration(context.getResources().getConfiguration());
				config.setLocale(Locale.ENGLISH);

				Context localizedContext = context.createConfigurationContext(config);
				engString = localizedContext.getResources().getString(resourceId);
			} else{                       
				Resources resources = context.getResources();                       
				AssetManager assetManager = resources.getAssets();                       
				DisplayMetrics metrics = resources.getDisplayMetrics();                       
				Configuration config = new Configuration(resources.getConfiguration());                       
				config.locale = Locale.ENGLISH;                       
				Resources updatedResources = new Resources(assetManager, metrics, config);
				engString = updatedResources.getString(resourceId);                       
				// Re-applies the original configuration to the shared asset manager
				new Resources(assetManager, metrics, resources.getConfiguration());                   
			}               				 

			// A string that resolves to the same text as the English one is taken as untranslated,
			// so a translation that happens to match the English text also returns false.
			String currentString = context.getResources().getString(resourceId);			
			isResourceLocalized = !currentString.equals(engString);
		}

		return isResourceLocalized;
	}
	
	/**
	 * Creates a new view and listener adapter for each unit, so no view state is shared between
	 * units.
	 */
	public static IAdUnit create(Activity activity, AdUnitParameters adParams)
	{
		InHouseAdUnitView adUnitView = new InHouseAdUnitView(activity);
		InHouseAdListenerAdapter listenerAdapter = new InHouseAdListenerAdapter();
		return new InHouseAdUnit(activity, adUnitView, listenerAdapter, adParams);
	}

	private static AnalyticsEvent createInstalledEvent(String appId)
	{
		return new InHouseEvent("Installed", appId, null);
	}

	private static AnalyticsEvent createNoFillEvent()
	{
		return new InHouseEvent("NoFill", "", null);
	}

	private static AnalyticsEvent createDisplayEvent(String appId, long displayCounter)
	{
		return new InHouseEvent("Display", appId, displayCounter);
	}

	private static AnalyticsEvent createClickEvent(String appId, long displayCounter)
	{
		return new InHouseEvent("Click", appId, displayCounter);
	}

	/**
	 * All in-house events share one category; the app id is the label and the show counter is the
	 * value, which is null for Installed and NoFill.
	 */
	private static class InHouseEvent extends AnalyticsEvent
	{
		public InHouseEvent(String name, String appId, Long displayCounter)
		{
			super("InHouseAds", name, appId, displayCounter);
		}
	}
}
