/*
 * Reports whether Build.MANUFACTURER equals one fixed manufacturer string, compared exactly and
 * case-sensitively.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Build;

public final class AmazonDevice {

    public static boolean isAmazon() {
        return Build.MANUFACTURER.equals("Amazon");
    }

}
