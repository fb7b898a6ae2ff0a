/*
 * Wraps one Amazon interstitial as a cacheable InterstitialAdRequest. create sets targeting
 * options and builds the listener adapter and the wrapper. start loads the ad, handleReceivedAd
 * reports it ready with no view, and handleShowAd shows it through the listener adapter that also
 * forwards events to listeners added with addListener.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.requests.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.cache.requests.InterstitialRequestCallback;

public class AmazonCacheableInterstitialAdRequest implements InterstitialAdRequest {
       
    public static final String AD_UNIT_ID_KEY = "id";
    public static final String AD_FLOOR = "floor";   
	
	private final AmazonInterstitialAdWrapper adWrapper;
	private final AmazonInterstitialAdListenerAdapter adListenerAdapter;

	public AmazonCacheableInterstitialAdRequest(AmazonInterstitialAdWrapper adWrapper, 
            AmazonInterstitialAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }
	
    @Override
    public void destroy() {
        adWrapper.destroy();
    }
	   
    @Override
    public void handleReceivedAd(InterstitialRequestCallback callback) {
        // Interstitials have no view to pass, so the callback is only told that an ad arrived.
        callback.onReceivedAd();
    }
    
    @Override
    public void start() {
        adWrapper.loadAd();
    }
    
    @Override
    public void handleShowAd() {
        // The listener adapter is passed at show time so display events reach the registered
        // listeners.
        adWrapper.show(adListenerAdapter);
    }
    
    @Override
    public void addListener(IInterstitialAdUnitListener adUnitListener) {
        adListenerAdapter.addListener(adUnitListener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }
    
    public static InterstitialAdRequest create(Context context, String appId, double floor, IUserTargetingInformation userTargetingInformation) {
        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
        AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, appId, floor, userTargetingInformation);     
        AmazonInterstitialAdListenerAdapter adListenerAdapter = new AmazonInterstitialAdListenerAdapter();                       
        // Floor and geolocation come from the shared banner helper, so both formats follow the
        // same floor threshold and location rule.
        AmazonInterstitialAdWrapper adWrapper = AmazonInterstitialAdWrapper.create(context, adListenerAdapter, adTargetingOptions);
        
        return new AmazonCacheableInterstitialAdRequest(adWrapper, adListenerAdapter);
    }
}
