/*
 * Wraps a Rubicon RFMAdView together with the request it will load, and builds those requests with
 * partner, site, size and targeting data. create runs the one-time SDK setup before constructing
 * the view. setViewListener connects the view to an adapter that signalAdReceived can also call
 * directly, and load sends the stored request. A static fastlane request can be stored separately
 * and is refreshed with current targeting each time it is read; getSearchModifier reports whether
 * location and gender targeting ended up on a request.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.layout.Size;
import com.rfm.sdk.RFMAdRequest;
import com.rfm.sdk.RFMAdView;
import com.rfm.util.RFMLog;

import java.util.HashMap;

public class RubiconAdWrapper
{
    public static final String PROVIDER_NAME = "RubiconLocationTest";
    private static boolean initialized;
    private final RFMAdView rubiconView;
    private static final String SERVER_NAME = "http://mrp.rubiconproject.com/";
    /**
     * Shared by all wrappers and set through setCurrentFastlaneAdRequest; while it is null the
     * getter returns null unchanged.
     */
    private static RFMAdRequest currentFastlaneAdRequest;  
    private RubiconAdListenerAdapter adListenerAdapter;
    private final RFMAdRequest rubiconRequestParams;
    
    private RubiconAdWrapper(Context context, RFMAdRequest rubiconRequestParams)
    {
        rubiconView = new RFMAdView(context);

        // Set view's dimension
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        
        // The request's width and height are density-independent pixels converted to pixels; at a
        // density of 2.0 a 320x50 request gives 640x100, with fractions truncated by the int cast.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rubiconRequestParams.getRFMAdWidth(), metrics),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rubiconRequestParams.getRFMAdHeight(), metrics));
        rubiconView.setLayoutParams(layoutParams);
        
        this.rubiconRequestParams = rubiconRequestParams;
    }
    
    public static RubiconAdWrapper create(Context context, RFMAdRequest rubiconRequestParams)
    {
        ensureInitialized();
        return new RubiconAdWrapper(context, rubiconRequestParams);
    }

    public static void setCurrentFastlaneAdRequest(RFMAdRequest fastlane)
    {
        currentFastlaneAdRequest = fastlane;
    }
    
    public static RFMAdRequest getCurrentFastlaneAdRequest(IUserTargetingInformation userTargeting)
    {
        if (currentFastlaneAdRequest != null)
        {
            // buildTargetingParams returns a new map, so each read replaces the request's
            // targeting with the current gender plus the version entry, and it may also set the
            // request's location.
            HashMap<String, String> fastlaneHashParams = buildTargetingParams(currentFastlaneAdRequest, userTargeting);
            
            fastlaneHashParams.put("adp_version", "mp_adp_1.2.0");
            currentFastlaneAdRequest.setTargetingParams(fastlaneHashParams);
        }

        return currentFastlaneAdRequest;
    }
    
    public static RFMAdRequest createRequest(String partnerId, String siteId, Size adSize, IUserTargetingInformation userTargeting)
    {
        RFMAdRequest adRequest = new RFMAdRequest();

        adRequest.setRFMParams(SERVER_NAME, partnerId, siteId);
        adRequest.setAdDimensionParams(adSize.width, adSize.height);
        // buildTargetingParams also sets the location on adRequest itself, so only the gender
        // entry travels through the returned map.
        adRequest.setTargetingParams(buildTargetingParams(adRequest, userTargeting));
        
        return adRequest;
    }

    private static HashMap<String, String> buildTargetingParams(RFMAdRequest rfmAdRequest, IUserTargetingInformation userTargeting)
    {
        HashMap<String, String> targetingParams = new HashMap<String, String>();
        Gender gender = userTargeting.getGender();
        // Gender goes into the single "NBA_KV" entry: MALE gives "vis_gender=male", any other
        // known value gives "vis_gender=female", and UNKNOWN adds nothing, leaving the map empty.
        if (gender != Gender.UNKNOWN)
            targetingParams.put("NBA_KV", "vis_gender=" + (gender == Gender.MALE ? "male" : "female"));
        
        // Location is looked up under PROVIDER_NAME and is left unset on the request when none is
        // returned.
        Location location = AdHelper.getLocation(userTargeting, PROVIDER_NAME);
        if (location != null)
            rfmAdRequest.setLocation(location);
        
        return targetingParams;
    }
    
    /**
     * The adapter is also kept so signalAdReceived can call it without a view callback.
     */
    public void setViewListener(RubiconAdListenerAdapter adListenerAdapter)
    {
        this.adListenerAdapter = adListenerAdapter;
        rubiconView.setRFMAdViewListener(adListenerAdapter);
    }

    public void load()
    {
        rubiconView.requestRFMAd(rubiconRequestParams);
    }

    public RFMAdView getView()
    {
        return rubiconView;
    }

    public void destroyView()
    {
        rubiconView.rfmAdViewDestroy();
    }
    
    public static void ensureInitialized()
    {
        // The setup runs only on the first call, and the flag is set after the check, so later
        // calls do nothing; the closer hook is registered only on API level 14 and above.
        if (!initialized)
        {
            RFMLog.setRFMLogLevel(2);
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                RubiconAdCloserHack.register();
        }
        initialized = true;
    }

    public void signalAdReceived()
    {
        // Does nothing until setViewListener has been called; it goes through onAdReceived, so the
        // adapter's once-per-request rule still applies.
        if (adListenerAdapter != null)
            adListenerAdapter.onAdReceived(rubiconView);
    }
    
    public String getSearchModifier()
    {
        return getSearchModifier(rubiconRequestParams);
    }
    
    public static String getSearchModifier(RFMAdRequest request)
    {
        // Targeting is read back from the request, not from user data, so the result reflects what
        // was actually applied; a gender entry counts only if it contains "vis_gender".
        boolean locationEnabled = request.isLocationConfigured();
        
        boolean genderEnabled = false;
        HashMap<String, String> targetingInfo = request.getTargetingInfoHashMap();
        if (targetingInfo != null)
        {
            String target = targetingInfo.get("NBA_KV");
            if (target != null && target.contains("vis_gender"))
                genderEnabled = true;            
        }
        
        return AdHelper.buildTargeting(locationEnabled, genderEnabled);
    }
}
