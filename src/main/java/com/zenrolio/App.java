package com.zenrolio;

import com.zenrolio.foundation.util.logging.LogLevel;

/**
 * Library-wide defaults: the level every foundation logger is created with.
 */
public final class App {
    public static final LogLevel logLevel = LogLevel.Warn;
}
