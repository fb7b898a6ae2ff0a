package com.zenrolio.foundation.common;

/**
 * Formats values based on patterns.
 */
public interface Formatter 
{
	/**
	 * Implementations report failures as the checked ChainedException.
	 */
	public String format(String pattern, int unit, long value) 
			throws ChainedException;
}
