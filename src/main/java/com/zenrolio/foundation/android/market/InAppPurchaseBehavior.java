/*
 * Prompt that is bound to an Activity and a PromptView callback between attach and detach, and may
 * be handed activity results.
 */
package com.zenrolio.foundation.android.market;

import android.app.Activity;

import com.zenrolio.foundation.ratings.prompt.Prompt;
import com.zenrolio.foundation.ratings.prompt.PromptView;

public abstract interface InAppPurchaseBehavior extends Prompt
{
  public abstract void attach(Activity activity, PromptView callback);

  public abstract void detach();

  public abstract boolean onActivityResult2(int requestCode, int resultCode, Object data);
}
