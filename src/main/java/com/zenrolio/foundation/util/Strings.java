/*
 * String helpers for emptiness checks, bounded concatenation and formatting. format catches
 * runtime exceptions and builds a diagnostic string with safeString and describe. A bad format, or
 * an argument whose toString fails, therefore ends up in the returned text instead of propagating.
 */
package com.zenrolio.foundation.util;

import java.util.Locale;
import java.util.regex.Pattern;

public final class Strings {

	/**
	 * Matches a single-digit placeholder such as {3}; {12} does not match.
	 */
	public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("(\\{\\d\\})");
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String concat(String str, Object... params) {
		// More than ten params throws. Each param's toString is appended, so a null param throws
		// NullPointerException. For example, concat("a", 1, "b") gives "a1b".
		if (params.length > 10)
			throw new UnsupportedOperationException("Cannot use StringHelper.concat with this many parameters.");

		for (int i = 0; i < params.length; i++) {
			str = str.concat(params[i].toString());
		}
		
		return str;
	}

	public static String format(String format, Object... params) {
		String result;
		try {
			// Locale.US keeps output independent of the device locale; for example, 1.5 with %.1f
			// gives "1.5", never "1,5".
			result = String.format(Locale.US, format, params);
		} catch (RuntimeException exception) {
			result = "Error formatting string: " + describe(exception) + ", format=" + safeString(format);
			if (params == null) {
				result += ", args is NULL";
			} else {
				for (int i = 0; i < params.length; i++) {
					result += ", arg[" + i + "]=" + safeString(params[i]);
				}
			}
		}
		return result;
	}

	/**
	 * Gives the value in quotes, such as 'x', or (null). A toString that throws yields that
	 * exception's description in parentheses.
	 */
	private static String safeString(Object obj) {
		String str;
		try {
			str = obj == null ? "(null)" : ("'" + obj.toString() + "'");
		} catch (RuntimeException ex) {
			str = "(" + describe(ex) + ")";
		}
		return str;
	}

	public static String describe(Throwable throwableObj) {
		// getMessage may return NULL, so say so explicitly
		if (throwableObj.getMessage() == null)
			return throwableObj.toString() + ": (no message supplied)";

		return throwableObj.toString();
	}	

}
