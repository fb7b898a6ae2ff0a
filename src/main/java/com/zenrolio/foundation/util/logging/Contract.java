/*
 * Runtime check that throws NullPointerException with a fixed message when its argument is null.
 */
package com.zenrolio.foundation.util.logging;

// runtime contract checks
public final class Contract {

	public static void requireNotNull(Object obj) {
		if (obj == null)
			throw new NullPointerException("Contract requires not NULL failed.");
	}
}
