package com.zenrolio.foundation.android.settings;

public interface AppSettings {
    /**
     * Interface to define keys in application settings registry.
     */
    public interface Keys {
        /**
         * Names under which the launch count and the exception flag are stored; each
         * implementation chooses them.
         */
        String getLaunchCountKey();
        String getExceptionKey();
    }

    /**
     * Retrieve a number, which indicates how much times the application was launched.
     * @return int number of launches
     */
    int getLaunchCount();

    /**
     * Check if the application has recorded a thrown exception.
     *
     * @return boolean
     */
    boolean hasUnhandledException();

}
