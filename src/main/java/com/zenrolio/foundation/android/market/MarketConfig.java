/*
 * Holds the store name and package name in static fields set through static setters, so every
 * instance reports the same store name.
 */
package com.zenrolio.foundation.android.market;

public abstract class MarketConfig implements StoreInfo
{
  private static String packageName;
  private static String storeName;
  private static boolean initialized;
  private final boolean fallbackEnabled;

  protected MarketConfig()
  {
    fallbackEnabled = false;
  }

  public static void setPackageName(String name) {
    packageName = name;
  }

  public final String getStoreName() {
    return storeName;
  }

  public static void setStoreName(String name)
  {
    storeName = name;
  }

  static
  {
    initialized = false;
  }
}
