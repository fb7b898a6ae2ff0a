/*
 * Shared base for Rubicon ad wrappers, holding the RFM request a wrapper was built with, along
 * with static helpers for such requests. createRequest fills in the server, zone and site and adds
 * gender and location targeting from the user information. getSearchModifier later reads that same
 * request back to report which targeting was actually set. ensureInitialized does one-time SDK
 * setup, and updateWinningFastlaneAdRequest tags a request's targeting info with the adapter
 * version.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.location.Location;
import android.os.Build;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.rfm.sdk.RFMAdRequest;
import com.rfm.util.RFMLog;

import java.util.HashMap;

public abstract class RubiconAdWrapperBase {

    /**
     * Process-wide flag; only the first ensureInitialized call performs the setup.
     */
    private static boolean initialized = false;
    private final RFMAdRequest rubiconRequestParams;

    public static final String PROVIDER_NAME = "RubiconLocationTest";

    private static final String SERVER_NAME = "http://mrp.rubiconproject.com/";

    protected RubiconAdWrapperBase(RFMAdRequest rubiconRequestParams) {
        this.rubiconRequestParams = rubiconRequestParams;
    }

    protected RFMAdRequest getRubiconRequestParams() {
        return rubiconRequestParams;
    }

    /**
     * Adds the adapter version to the targeting info of the winning Fastlane request.
     */
    public static RFMAdRequest updateWinningFastlaneAdRequest(RFMAdRequest rfmAdRequest) {
        // A null request is returned unchanged; otherwise the version entry is written into the
        // map returned by getTargetingInfoHashMap, and the same request object is returned.
        if (rfmAdRequest != null) {
            HashMap<String, String> map = rfmAdRequest.getTargetingInfoHashMap();
            map.put("adp_version", "mp_adp_1.3.0");
        }

        return rfmAdRequest;
    }

    protected static RFMAdRequest createRequest(String zoneName, String siteId, IUserTargetingInformation userTargetingInformation) {
        RFMAdRequest rfmAdRequest = new RFMAdRequest();
        rfmAdRequest.setRFMParams(SERVER_NAME, zoneName, siteId);

        // The request is passed in because buildTargetingParams sets the location directly on it,
        // while gender goes into the returned map.
        HashMap<String, String> targetingParams = buildTargetingParams(rfmAdRequest, userTargetingInformation);
        rfmAdRequest.setTargetingParams(targetingParams);

        return rfmAdRequest;
    }

    private static HashMap<String, String> buildTargetingParams(RFMAdRequest rfmAdRequest, IUserTargetingInformation userTargetingInformation) {
        HashMap<String, String> targetingParams = new HashMap<>();

        // Example: MALE gives NBA_KV "vis_gender=male", any value other than MALE and UNKNOWN
        // gives "vis_gender=female", and UNKNOWN adds no entry.
        Gender userGender = userTargetingInformation.getGender();
        if (userGender != Gender.UNKNOWN) {
            String kvString = "vis_gender=" + (userGender == Gender.MALE ? "male" : "female");
            targetingParams.put("NBA_KV", kvString);
        }

        // Only a location that AdHelper actually finds is set on the request; with none, the
        // request stays without a location.
        Location location = AdHelper.getLocation(userTargetingInformation, "RubiconLocationTest");
        if (location != null) {
            rfmAdRequest.setLocation(location);
        }

        return targetingParams;
    }

    public static void ensureInitialized() {
        if (!initialized) {
            RFMLog.setRFMLogLevel(2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Let the back button close the Rubicon ad activities.
                RubiconAdCloserHack.register();
            }
        }

        // The flag is set outside the check, so later calls skip the setup; the version test
        // inside repeats the one in RubiconAdCloserHack.register.
        initialized = true;
    }

    public String getSearchModifier() {
        return getSearchModifier(rubiconRequestParams);
    }

    public static String getSearchModifier(RFMAdRequest adRequestParams) {
        // Gender counts as configured only if NBA_KV contains vis_gender, which is what
        // buildTargetingParams writes. For example, a FEMALE user for whom no location was found
        // gives buildTargeting(false, true).
        boolean isLocationConfigured = adRequestParams.isLocationConfigured();

        boolean isGenderConfigured = false;
        HashMap<String, String> targetingInfoMap = adRequestParams.getTargetingInfoHashMap();
        if (targetingInfoMap != null) {
            String nbaKv = targetingInfoMap.get("NBA_KV");
            if (nbaKv != null) {
                isGenderConfigured = nbaKv.contains("vis_gender");
            }
        }

        return AdHelper.buildTargeting(isLocationConfigured, isGenderConfigured);
    }

    public abstract void signalAdReceived();
}
