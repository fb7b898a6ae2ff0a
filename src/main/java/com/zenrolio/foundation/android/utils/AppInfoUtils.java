/*
 * Static helpers that read this app's or another package's metadata through the Context and its
 * PackageManager. A failed lookup comes back as null, an empty string or an empty PackageInfo, not
 * as an exception.
 */
package com.zenrolio.foundation.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
   public static ApplicationInfo getApplicationInfo(Context context) {
      ApplicationInfo info;
      try {
         info = context.getApplicationInfo();
      } catch (Throwable e) {
         info = null;
      }

      return info;
   }

   /**
    * Flag 0 requests no extra metadata; an unknown package name yields null.
    */
   public static ApplicationInfo getApplicationInfoByPackage(Context context, String packageName) {
      ApplicationInfo info;
      try {
         info = context.getPackageManager().getApplicationInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
         info = null;
      }

      return info;
   }

   public static String getAppLabel(Context context) {
      ApplicationInfo info = getApplicationInfo(context);
      // A labelRes of 0 means there is no label resource; then, or if the lookup throws, the
      // result is an empty string.
      if(info != null && info.labelRes > 0) {
         try {
            return context.getString(info.labelRes);
         } catch (Throwable e) {
         }
      }

      return "";
   }

   public static PackageInfo getPackageInfo(Context context) {
      PackageInfo packageInfo;
      try {
         packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         // Returns a blank PackageInfo rather than null, so callers can read fields without a null
         // check but get default values.
         packageInfo = new PackageInfo();
      }

      return packageInfo;
   }
}
