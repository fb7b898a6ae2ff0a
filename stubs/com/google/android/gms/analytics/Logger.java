/*
 * Stand-in for Google Analytics' Logger (play-services-analytics is not served): the level at
 * and above which the stand-in writes hits to the Android log.
 */
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);

    interface LogLevel {
        int VERBOSE = 0;
        int INFO = 1;
        int WARNING = 2;
        int ERROR = 3;
    }
}
