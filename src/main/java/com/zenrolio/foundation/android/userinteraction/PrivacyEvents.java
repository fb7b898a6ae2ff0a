/*
 * Defines the analytics event type for the privacy dialog, tagging each action with the dialog
 * category and the current display count.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.logging.Event;

public final class PrivacyEvents {

    static final class PrivacyEvent
            extends Event {
        public PrivacyEvent(String action, Long displayCount) {
            super("Privacy Dialog", action, "", displayCount);
        }
    }
}
