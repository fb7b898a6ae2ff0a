package com.zenrolio.foundation.ratings.prompt;

/**
 * Marker interface with no methods; RatingsBehavior receives one through its resolver.
 */
public interface PromptObserver {
}
