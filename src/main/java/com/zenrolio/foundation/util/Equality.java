/*
 * Null-tolerant equality: two nulls are equal, a single null is not, and otherwise equals decides.
 */
package com.zenrolio.foundation.util;

public final class Equality {

	public static boolean areEqual(Object val1, Object val2) {
		if (val1 == null)
			return val2 == null;

		return val2 != null && val1.equals(val2);
	}
}
