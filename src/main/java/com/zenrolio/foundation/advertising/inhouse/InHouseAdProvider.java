/*
 * Registers the in-house configuration type with its unit factory and keeps a static set of apps
 * that in-house ad units must skip when picking an app to promote.
 */
package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;

import java.util.HashSet;

public class InHouseAdProvider {
	/**
	 * Static, and never cleared here, so an exclusion lasts for the process and applies to every
	 * unit built afterwards.
	 */
	private static final HashSet<InHouseApp> excludedApps = new HashSet<InHouseApp>();

	public static void register()
	{
		AdUnitConfiguration.registerProvider(InHouseAdUnitConfiguration.class, InHouseAdUnitFactory.class);
	}

	public static void excludeApp(InHouseApp app) 
	{
		excludedApps.add(app);
	}

	public static boolean isAppExcluded(InHouseApp app) 
	{
		return excludedApps.contains(app);
	}
}
