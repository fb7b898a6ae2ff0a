package com.zenrolio.foundation.ratings.prompt;

/**
 * Declares view calls to show, show a given rating, and dismiss.
 */
public interface PromptView {
  void show2();

  void showRating(final int rating);

  void dismiss();

}
