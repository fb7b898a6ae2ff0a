package com.zenrolio.foundation.ratings.prompt;

/**
 * Declares a host that reports whether it is visible and can hide itself.
 */
public interface PromptHost {

    boolean isVisible();

    void hide();
}
