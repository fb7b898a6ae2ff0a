/*
 * Wraps an AdMob InterstitialAd as a framework interstitial unit. internalLoadAd sends a request
 * built by an AdmobMediationHelper, and the AdListener set in the constructor drives the base
 * class through onLoad, onDisplay, onError and onDismiss. Two name fields track which network
 * supplied the ad. The helper's status callback records the last custom provider that reported
 * RECEIVED, and onAdLoaded uses that name when the adapter class is outside AdMob's own mediation
 * package.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.zenrolio.foundation.advertising.provider.BaseInterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.InterstitialBidCoordinator;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdUnit extends BaseInterstitialAdUnit
{
    private static final Log log = LogFactory.createLogger("AdMobInterstitialAdUnit", App.logLevel);
    /**
     * Marks either name field as having no recorded name; convertAdapterTypeToName compares
     * against it with equals.
     */
    private static final String NOT_SET = "Not set";
    private static final String AD_MOB_NAME = "AdMob";

    private final InterstitialAd interstitialAd;
    private final AdmobMediationHelper admobMediationHelper;
    private final String adUnitId;

    /**
     * Set in onAdLoaded and returned by getMediatedAdName; it stays NOT_SET until the first
     * successful load.
     */
    private String loadedMediatedAdName = NOT_SET;
    /**
     * Name of the custom mediated provider whose latest reported status was RECEIVED; any other
     * status resets it to NOT_SET.
     */
    private String lastLoadedCustomMediatedAdName = NOT_SET;

    public AdMobInterstitialAdUnit(final Context context, final IAdExecutionContext adExecutionContext,
            final InterstitialBidCoordinator bidCoordinator, String adUnitId,
            final IUserTargetingInformation userTargetingInformation)
    {
        super(log, adExecutionContext);

        this.adUnitId = adUnitId;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        admobMediationHelper = new AdmobMediationHelper<InterstitialBidCoordinator>(userTargetingInformation, adExecutionContext, bidCoordinator)
        {
            @Override
            protected Size getMediatedAvailableSpaceDp()
            {
                // An interstitial is not placed in a parent layout, so Size.ZERO is always
                // reported as the available space.
                return Size.ZERO;
            }

            @Override
            protected void setCurrentStatus(Class<? extends AdUnitConfiguration> mediatedAdType,
                    String customMediatedAdName, AdStatus status)
            {
                // A null or empty custom name falls back to the provider name registered for the
                // configuration type, so the log and listener still get a label.
                if (Strings.isNullOrEmpty(customMediatedAdName))
                {
                    customMediatedAdName = AdUnitConfiguration.getProviderName(mediatedAdType);
                }

                lastLoadedCustomMediatedAdName = (status.getType() == AdStatus.Type.RECEIVED)
                        ? customMediatedAdName
                        : NOT_SET;
                log.info("%s (%s) - %s", getName(), customMediatedAdName, status.toString());

                // The status listener may be absent; when present it receives the same name that
                // was logged.
                AdStatusListener adStatusListener = getAdStatusListener();
                if (adStatusListener != null)
                {
                    adStatusListener.onStatusUpdate(customMediatedAdName, status);
                }
                updateHeartbeat();
            }
        };

        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                String mediatedAdapterClassName = interstitialAd.getMediationAdapterClassName();

                boolean isMediatedAd = !Strings.isNullOrEmpty(mediatedAdapterClassName);
                // An empty adapter class name means AdMob served the ad itself, giving "AdMob
                // non-mediated"; otherwise the class name is turned into a readable name.
                loadedMediatedAdName = (isMediatedAd) ? convertAdapterTypeToName(mediatedAdapterClassName)
                        : AD_MOB_NAME + " non-mediated";

                log.info("%s - loaded ad for %s (%08X)", getName(), getMediatedAdName(), hashCode());
                // The base class is notified only after loadedMediatedAdName is set, so anything
                // reacting to the load reads the new name.
                onLoad();
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
                onDisplay();
            }

            @Override
            public void onAdFailedToLoad(final int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                // The raw SDK code is translated into the framework's error value before reaching
                // the base class.
                onError(getErrorFromCode(errorCode));
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                onDismiss();
            }
        });
    }

    @Override
    protected void internalLoadAd()
    {
        AdRequest request = admobMediationHelper.getAdRequest();
        interstitialAd.loadAd(request);
    }

    @Override
    protected void internalShowAd()
    {
        interstitialAd.show();
    }

    @Override
    public boolean isAdLoaded()
    {
        return interstitialAd.isLoaded();
    }

    @Override
    public void destroyAd()
    {
        // Do nothing
    }

    @Override
    public String getName()
    {
        // Includes the ad unit id so that logs can tell several interstitial units apart.
        return "AdMobInterstitial, " + adUnitId;
    }

    @Override
    public String getMediatedAdName()
    {
        return loadedMediatedAdName;
    }

    @Override
    public void cancel()
    {
        // Do nothing
    }

    private static InterstitialAdUnitListener.Error getErrorFromCode(int errorCode)
    {
        // Codes with no matching case map to OTHER instead of failing.
        switch (errorCode)
        {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return InterstitialAdUnitListener.Error.INTERNAL_ERROR;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return InterstitialAdUnitListener.Error.INVALID_REQUEST;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return InterstitialAdUnitListener.Error.NETWORK_ERROR;
            case AdRequest.ERROR_CODE_NO_FILL:
                return InterstitialAdUnitListener.Error.NO_FILL;
            default:
                return InterstitialAdUnitListener.Error.OTHER;
        }
    }

    private String convertAdapterTypeToName(String mediatedAdapterClassName)
    {
        // An adapter in AdMob's own mediation package is named by the last segment of its class
        // name plus " native", so com.google.ads.mediation.sample.SampleAdapter becomes
        // "SampleAdapter native".
        if (mediatedAdapterClassName.startsWith("com.google.ads.mediation."))
        {
            String[] pieces = mediatedAdapterClassName.split("\\.");
            if (pieces.length > 0)
            {
                return pieces[pieces.length - 1] + " native";
            }
        }

        // For other adapters the last RECEIVED custom provider name is used if one was recorded;
        // otherwise the full adapter class name is returned unchanged.
        return !NOT_SET.equals(lastLoadedCustomMediatedAdName) ? lastLoadedCustomMediatedAdName : mediatedAdapterClassName;
    }
}
