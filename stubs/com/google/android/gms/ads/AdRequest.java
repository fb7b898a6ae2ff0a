package com.google.android.gms.ads;

import android.location.Location;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads (not served by any registry): the targeting of one ad request,
 * built with {@link Builder}. Only the members the project's code calls. Nothing is sent anywhere.
 */
public final class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final Set<String> keywords;
    private final Set<String> testDevices;
    private final Location location;
    private final int gender;

    private AdRequest(Builder builder) {
        keywords = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.keywords));
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
        location = builder.location;
        gender = builder.gender;
    }

    /**
     * What a request carries, for the log line the stand-in writes when it loads an ad.
     */
    @Override
    public String toString() {
        return "AdRequest{keywords=" + keywords + ", testDevices=" + testDevices + ", location=" + location
                + ", gender=" + gender + "}";
    }

    public static final class Builder {
        private final Set<String> keywords = new LinkedHashSet<String>();
        private final Set<String> testDevices = new LinkedHashSet<String>();
        private Location location;
        private int gender = GENDER_UNKNOWN;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
