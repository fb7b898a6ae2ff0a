package com.zenrolio.foundation.android.advertising;

/**
 * Loads the remote values ad units are configured with.
 */
public interface ValueLoader
{
}
