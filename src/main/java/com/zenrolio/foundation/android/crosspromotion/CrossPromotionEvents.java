/*
 * Shared, prebuilt logging events for cross-promotion clicks; each passes "Cross Promotion" and
 * "Click" to Event and differs only in its third argument.
 */
package com.zenrolio.foundation.android.crosspromotion;

import com.zenrolio.foundation.logging.Event;

public final class CrossPromotionEvents
{
  public static final Event shareEvent = new CrossPromotionEvent("Share");
  public static final Event moreAppsEvent = new CrossPromotionEvent("More apps");
  public static final Event upgradeEvent = new CrossPromotionEvent("Upgrade");
  private static final class CrossPromotionEvent extends Event
  {
    public CrossPromotionEvent(String action)
    {
      super("Cross Promotion", "Click", action);
    }
  }
}
