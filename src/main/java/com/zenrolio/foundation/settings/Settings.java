/*
 * Empty interface with no members, which ConfigHolder implements as it stands.
 */
package com.zenrolio.foundation.settings;

public interface Settings
{
	
}
