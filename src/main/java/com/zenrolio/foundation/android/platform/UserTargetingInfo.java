/*
 * Supplies device and user attributes for IUserTargetingInformation from the Android build, the
 * locale and the installed packages. Text values pass through sanitize. Package checks use the
 * PackageManager taken from the context at construction. Location is never supplied or allowed,
 * and gender comes from a static field that any code can set.
 */
package com.zenrolio.foundation.android.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

import java.util.Locale;

public class UserTargetingInfo implements IUserTargetingInformation {

    private final PackageManager packageManager;
    /**
     * Static and mutable; getGender maps a null here back to UNKNOWN.
     */
    public static Gender gender = Gender.UNKNOWN;

    public UserTargetingInfo(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override
    public String getDeviceModel() {
        return sanitize(Build.MODEL);
    }

    @Override
    public String getDeviceManufacturer() {
        return sanitize(Build.MANUFACTURER);
    }

    @Override
    public String getLanguage() {
        return sanitize(Locale.getDefault().getLanguage());
    }

    @Override
    public boolean hasAmazonAppStore() {
        return hasPackage("com.amazon.windowshop");
    }

    @Override
    public boolean hasKindleReader() {
        return hasPackage("com.amazon.kindle");
    }

    @Override
    public boolean hasAmazonApp() {
        return hasPackage("com.amazon.venezia");
    }

    @Override
    public String getVersion() {
        // A fixed string that does not depend on the device.
        return "6";
    }

    @Override
    public Location getLocationForProvider(String providerId) {
        return null;
    }

    @Override
    public boolean allowLocationForProvider(String serviceId) {
        return false;
    }

    @Override
    public Gender getGender() {
        return gender != null ? gender : Gender.UNKNOWN;
    }

    /**
     * Lowercases the text and keeps only a-z, 0-9, '.' and '_'. A longer result is cut to 20
     * characters.
     */
    private static String sanitize(String inputText) {
        // Example: "AB-12 Pro" lowercases to "ab-12 pro", and dropping the dash and the space
        // leaves "ab12pro".
        String text = inputText.toLowerCase().replaceAll("[^a-z0-9._]", "");
        if (text.length() > 20)
            text = text.substring(0, 20);
        return text;
    }

    private boolean hasPackage(String packageName) {
        try {
            // Any returned package info counts as installed; NameNotFoundException means the
            // package is not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
