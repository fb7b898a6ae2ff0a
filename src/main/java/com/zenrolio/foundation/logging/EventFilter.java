/*
 * Decides for each event whether a logger handles it; returning false drops the event.
 */
package com.zenrolio.foundation.logging;

public interface EventFilter {
    boolean accepts(Event event);
}
