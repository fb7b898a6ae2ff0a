/*
 * Keeps the list of apps to cross-promote, filled from a remote config loaded at startup. init
 * creates the single instance and starts the load. The success callback replaces the contents of
 * the static list, which createCrossPromotion passes to a package-filtered provider.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.android.crosspromotion.PackageFilteredAppsProvider;
import com.zenrolio.foundation.android.crosspromotion.PromotedApp;
import com.zenrolio.foundation.android.crosspromotion.PromotedAppsProvider;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigLoader;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigValues;
import com.zenrolio.foundation.android.remoteconfig.gtm.TagManagerConfigLoader;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.ArrayList;
import java.util.List;

import zenvetec.mobile.anti.theft.alarm.R;

public final class PromoManager {

	/**
	 * Set only by init; getInstance throws until then, and init throws once it is set.
	 */
	private static PromoManager instance;
	private static final Log log = LogFactory.createLogger("RemoteConfig", App.logLevel);
	private final static List<PromotedApp> promotedApps = new ArrayList<PromotedApp>();

	private PromoManager() {
	}

	/**
	 * Needs no init and passes the shared list, which stays empty until a load succeeds.
	 */
	public static PromotedAppsProvider createCrossPromotion(Context context) {
		return new PackageFilteredAppsProvider(context, promotedApps);
	}

	public static PromoManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Not initialized");
		}

		return instance;
	}

	public static void init(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Already initialized");
		}

		instance = new PromoManager();
		final TagManagerConfigLoader loader = new TagManagerConfigLoader(context, "GTM-XXXXXX", R.raw.app_gtm_m6kbzm_v11);
		// Only the success callback is overridden. It clears the list before refilling it, so
		// entries never pile up across loads.
		loader.load(new RemoteConfigLoader.Callback() {
			@Override
			public void onLoadSuccessful(RemoteConfigValues values) {
				log.debug("Successfully received config");
				List<PromotedApp> loadedApps = values.getList("promoted_apps", PromotedApp.class);
				promotedApps.clear();
				promotedApps.addAll(loadedApps);
			}
		});
	}
}
