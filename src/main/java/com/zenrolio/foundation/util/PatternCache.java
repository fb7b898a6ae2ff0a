/*
 * Holds a public HashMap from strings to compiled Patterns, which callers fill and read directly.
 */
package com.zenrolio.foundation.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final public class PatternCache {
	public final Map<String, Pattern> patterns = new HashMap<String, Pattern>();
}
