/*
 * Groups a name, a logger and privacy settings built over the given store. dialogShown is a public
 * mutable flag that stays false until it is set.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.ratings.SettingsStore;

public final class PrivacyPolicyManager
{
	public final String name;
	public final Logger logger;
	public final PrivacySettings settings;
	public boolean dialogShown;

	public PrivacyPolicyManager(String name, Logger logger, SettingsStore store)
	{
		this.logger = logger;
		settings = new PrivacySettings(store);
		this.name = name;
	}

}
