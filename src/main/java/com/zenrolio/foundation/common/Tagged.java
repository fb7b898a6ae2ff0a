/*
 * Empty interface with no members, which DefaultTagged implements without adding any.
 */
package com.zenrolio.foundation.common;

public interface Tagged
{
	
}
