package com.zenrolio.foundation.ratings.prompt;

/**
 * Declares a prompt's current sku, whether it can be shown, and reset.
 */
public interface Prompt {
   String currentSku();

   boolean canShow();

   void reset();

}
