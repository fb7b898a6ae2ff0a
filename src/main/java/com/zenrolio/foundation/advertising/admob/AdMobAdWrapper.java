/*
 * Owns one AdMob AdView and builds AdMob requests from user targeting information. The constructor
 * creates and sizes the view and registers it with AdViewRegistry. loadAd either builds a request
 * from the stored targeting or takes one built elsewhere. createAdRequestBuilder is static, so it
 * can be used without a wrapper, and getSearchModifier summarises which targeting fields are
 * present.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdWrapper
{
    public static final String PROVIDER_NAME = "AdMob";

    private AdView adView;
    private final IUserTargetingInformation userTargetingInformation;

    public AdMobAdWrapper(Context context, String adUnitId, Size requestedSizeDp,
            IUserTargetingInformation userTargetingInformation)
    {
        this.userTargetingInformation = userTargetingInformation;
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        // The dp width and height are rounded with Size.round because AdSize takes whole numbers.
        adView.setAdSize(new AdSize(Size.round(requestedSizeDp.width), Size.round(requestedSizeDp.height)));
        AdViewRegistry.associateAd(adView, requestedSizeDp);
    }

    public AdView getView()
    {
        return adView;
    }

    public void pause()
    {
        adView.pause();
    }

    public void resume()
    {
        adView.resume();
    }

    public void destroy()
    {
        adView.destroy();
    }

    public void loadAd()
    {
        AdRequest.Builder builder = createAdRequestBuilder(userTargetingInformation);
        loadAd(builder.build());
    }

    public void loadAd(AdRequest adRequest)
    {
        // Only API 13 gets this handling, and the RuntimeException carries just the error's text,
        // not the error itself as its cause.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            // On SDK 13 a NoClassDefFoundError is rethrown as a RuntimeException
            try
            {
                adView.loadAd(adRequest);
            }
            catch (NoClassDefFoundError e)
            {
                throw new RuntimeException(e.toString());
            }
        }
        else
        {
            adView.loadAd(adRequest);
        }
    }

    public static AdRequest.Builder createAdRequestBuilder(IUserTargetingInformation userTargetingInformation)
    {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Test devices are applied before targeting, using the static list held by
        // AdMobAdProvider.
        AdMobAdProvider.initTestDevices(adRequestBuilder);

        Location location = AdHelper.getLocation(userTargetingInformation, PROVIDER_NAME);
        if (location != null)
        {
            adRequestBuilder.setLocation(location);
        }

        Gender gender = userTargetingInformation.getGender();
        // UNKNOWN leaves gender unset; any other value that is not MALE is sent as GENDER_FEMALE.
        if (gender != Gender.UNKNOWN)
        {
            adRequestBuilder.setGender(gender == Gender.MALE ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE);
        }

        return adRequestBuilder;
    }

    public String getSearchModifier()
    {
        // These are presence checks only: the flags say whether location and gender exist, not
        // their values, and AdHelper.buildTargeting turns them into the modifier string.
        boolean isLocationSet = (userTargetingInformation.getLocationForProvider(PROVIDER_NAME) != null);
        boolean isGenderSet = (userTargetingInformation.getGender() != Gender.UNKNOWN);
        return AdHelper.buildTargeting(isLocationSet, isGenderSet);
    }
}
