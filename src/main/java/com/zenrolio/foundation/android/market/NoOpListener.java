/*
 * PromptView that ignores every call, serving as a placeholder callback so notifications need no
 * null checks.
 */
package com.zenrolio.foundation.android.market;

import com.zenrolio.foundation.ratings.prompt.PromptView;

public final class NoOpListener implements PromptView
{
  @Override
  public final void dismiss()
  {
  }

  @Override
  public final void show2()
  {
  }

  @Override
  public final void showRating(int state)
  {
  }
}
