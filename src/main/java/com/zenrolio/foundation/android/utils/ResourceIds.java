/*
 * Holds the dimension resource id that TextFitter falls back to for its maximum text size.
 */
package com.zenrolio.foundation.android.utils;

public final class ResourceIds {
   public static final class Dimen {
      public static final int max_text_size = 2131361917;
   }
}
