package com.zenrolio.foundation.settings;

import com.zenrolio.foundation.time.Clock;

public class ConfigHolder implements Settings
{
	private final Clock settings;
	
	/**
	 * The clock is stored without checks; null is accepted.
	 */
	public ConfigHolder(Clock context)
	{
		settings = context;
	}
}
