/*
 * Answers two device queries: whether the active network is usable, read through the context held
 * by the ApplicationDelegateBase instance, and whether a package is installed, tried through
 * PackageManager.
 */
package com.zenrolio.foundation.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.platform.NetworkStatus;

public final class NetworkHelper {
    public static boolean isNetworkAvailable() {
        // Requires ApplicationDelegateBase's instance to be set. A missing ConnectivityManager is
        // thrown as unsupported, not reported as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationDelegateBase.getInstance().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            throw new UnsupportedOperationException("Unable to get ConnectivityManager service.");
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        }
        // No active network counts as offline: a warning is logged and false returned.
        NetworkStatus.log.warn("ConnectivityManager.ActiveNetworkInfo returned null.");
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException signals absence.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
