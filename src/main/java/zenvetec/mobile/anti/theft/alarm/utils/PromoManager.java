package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import zenvetec.mobile.anti.theft.alarm.R;

public final class PromoManager {

	private static PromoManager instance;
	private static final com.zenrolio.foundation.f.b.f log = com.zenrolio.foundation.f.b.h.a("RemoteConfig", com.zenrolio.a_2.a);
	/**
	 * The same list object goes to every provider and is refilled in place, never reassigned. It
	 * stays empty until the config loads.
	 */
	private final static List<com.zenrolio.foundation.android.crosspromotion.b_2> promotedApps = new ArrayList<com.zenrolio.foundation.android.crosspromotion.b_2>();

	private PromoManager() {
	}

	public static com.zenrolio.foundation.android.crosspromotion.d createCrossPromotion(Context context) {
		com.zenrolio.foundation.android.crosspromotion.e provider = new com.zenrolio.foundation.android.crosspromotion.e(context, promotedApps);

		return provider;
	}

	/**
	 * Throws until init has run.
	 */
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
		final com.zenrolio.foundation.android.g.a.a_2 loader = new com.zenrolio.foundation.android.g.a.a_2(context, "GTM-XXXXXX", R.raw.app_gtm_m6kbzm_v11);
		loader.a(new com.zenrolio.foundation.android.g.c.a_2() {
			@Override
			public void onLoadSuccessful(com.zenrolio.foundation.android.g.a_2 values) {
				log.a("Successfully received config");
				// clear then addAll replaces every earlier entry with the loaded ones.
				List promotedApps = values.b("promoted_apps", com.zenrolio.foundation.android.crosspromotion.b_2.class);
				PromoManager.promotedApps.clear();
				PromoManager.promotedApps.addAll(promotedApps);
			}
		});
	}
}
