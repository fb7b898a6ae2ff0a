/*
 * Stores the Clock given at construction, and Settings requires no members.
 */
package com.zenrolio.foundation.settings;

import com.zenrolio.foundation.time.Clock;

public class ConfigHolder implements Settings
{
	private final Clock clock;
	
	public ConfigHolder(Clock clock)
	{
		this.clock = clock;
	}
}
