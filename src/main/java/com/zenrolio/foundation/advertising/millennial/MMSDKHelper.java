/*
 * Static helpers around the global MMSDK state: one-time SDK initialization, the site ID on the
 * shared AppInfo, the location flag, and the gender on the shared UserData. The location and
 * gender setters only take effect once the SDK is initialized and otherwise just log a warning, so
 * initializeIfNeed has to run first. The read-side helpers report current SDK state so callers can
 * build targeting strings.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Application;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.millennialmedia.AppInfo;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;

public class MMSDKHelper {

    private static final Log log = LogFactory.createLogger("MMSDKHelper", App.logLevel);

    /**
     * Returns immediately once MMSDK reports it is initialized, so repeated calls are harmless.
     * Location is switched off right after initialization, so it stays disabled until a caller
     * enables it. A failed initialization is logged rather than thrown, and the later setters then
     * only log warnings.
     */
    public static void initializeIfNeed(Application context) {
        if (!MMSDK.isInitialized()) {
            try {
                MMSDK.initialize(context);
                setLocationEnabled(false);
            } catch (MMException exception) {
                log.error((Object) "Failed to initialize Millennial SDK", (Throwable) exception);
            }
        }
    }

    /**
     * Reuses the SDK's AppInfo when one exists; otherwise it creates one and registers it before
     * setting the site ID. If registration fails, the error is logged and the site ID is still
     * written to the new object.
     */
    public static void setSiteId(String siteId) {
        AppInfo appInfo = MMSDK.getAppInfo();
        if (appInfo == null) {
            appInfo = new AppInfo();
            try {
                MMSDK.setAppInfo(appInfo);
            } catch (MMException exception) {
                log.error((Object) ("Failed to set Millennial app info with site ID to " + (siteId == null ? "(null)" : siteId)), (Throwable) exception);
            }
        }

        appInfo.setSiteId(siteId);
    }

    public static void setLocationEnabled(boolean enabled) {
        if (MMSDK.isInitialized()) {
            MMSDK.locationEnabled = enabled;
        } else {
            log.warn("Millennial SDK not initialized");
        }
    }

    public static boolean isLocationEnabled() {
        return MMSDK.locationEnabled;
    }

    /**
     * UserData is created only when there is a real gender to store. An UNKNOWN gender with no
     * existing UserData leaves the SDK untouched, while UNKNOWN with an existing UserData
     * overwrites the stored gender with the SDK's UNKNOWN value. SDK failures become unchecked
     * RuntimeExceptions.
     */
    public static void setGender(Gender gender) {
        if (MMSDK.isInitialized()) {
            try {
                UserData userData = MMSDK.getUserData();
                if (gender != Gender.UNKNOWN && userData == null) {
                    userData = new UserData();
                    MMSDK.setUserData(userData);
                }

                if (userData != null) {
                    userData.setGender(genderToMillennialGender(gender));
                }
            } catch (MMException e) {
                throw new RuntimeException(e);
            }
        } else {
            log.warn("Millennial SDK not initialized");
        }
    }

    /**
     * True only when a UserData exists and its gender string is non-null and differs from the
     * SDK's UNKNOWN value; for example, after setGender(UNKNOWN) on an existing UserData this
     * returns false.
     */
    public static boolean isGenderSet() {
        boolean result = false;
        UserData userData = MMSDK.getUserData();
        if (userData != null) {
            String gender = userData.getGender();
            result = gender != null && !UserData.Gender.UNKNOWN.value.equals(gender);
        }
        return result;
    }

    /**
     * Maps the app's Gender one-to-one onto the SDK's enum; any other constant yields null.
     */
    private static UserData.Gender genderToMillennialGender(Gender gender) {
        UserData.Gender millennialGender;
        switch (gender) {
            case FEMALE:
                millennialGender = UserData.Gender.FEMALE;
                break;
            case MALE:
                millennialGender = UserData.Gender.MALE;
                break;
            case UNKNOWN:
                millennialGender = UserData.Gender.UNKNOWN;
                break;
            default:
                millennialGender = null;
                break;
        }
        return millennialGender;
    }
}
