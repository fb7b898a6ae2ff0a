package com.zenrolio.foundation.android;

import android.content.Intent;

/**
 * The app's rule for UnwantedStartActivityDetector.
 */
public interface StartActivityFilter {
    /**
     * True when the app itself wants this start.
     */
    boolean accepts(Intent intent);
}
