package com.zenrolio.foundation.common;

/**
 * An entity that is Tagged.
 */
public class DefaultTagged implements Tagged
{
	
}
