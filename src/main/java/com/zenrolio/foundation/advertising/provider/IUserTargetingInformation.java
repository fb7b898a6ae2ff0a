package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.location.Location;

/**
 * What ad requests may be targeted with: device, language, installed stores, location and gender.
 */
public interface IUserTargetingInformation {

    String getDeviceModel();

    String getDeviceManufacturer();

    String getLanguage();

    boolean hasAmazonAppStore();

    boolean hasKindleReader();

    boolean hasAmazonApp();

    String getVersion();

    /**
     * Null when no location may be given to this provider.
     */
    Location getLocationForProvider(String providerId);

    boolean allowLocationForProvider(String serviceId);

    Gender getGender();
}
