/*
 * Empty interface that declares no members for implementers to provide.
 */
package com.zenrolio.foundation.common;

public interface Identifiable
{
	
}
