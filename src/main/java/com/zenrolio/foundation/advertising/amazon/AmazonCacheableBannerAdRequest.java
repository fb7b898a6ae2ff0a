/*
 * Wraps one pre-built Amazon banner view as a cacheable BannerAdRequest. create configures
 * targeting, builds the listener adapter and the sized view, and returns the request before
 * anything loads. The cache later calls start to load the ad, addListener to hear its events,
 * handleReceivedAd to hand over the view and destroy to tear it down. These constants name the
 * JSON parameters that the adapters read.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.requests.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.cache.requests.BannerRequestCallback;
import com.zenrolio.foundation.layout.Size;
import com.mopub.common.util.Views;

public class AmazonCacheableBannerAdRequest implements BannerAdRequest {
       
    public static final String AD_UNIT_ID_KEY = "id";
    public static final String AD_FLOOR = "floor";   
    public static final String AD_UNIT_KINDLE_ID_KEY = "kindle_id";
    public static final String AD_ALLOW_728x90_KEY = "allow728x90";

	
	private final AmazonAdWrapper adWrapper;
	private final AmazonAdListenerAdapter adListenerAdapter;
	private final AdTargetingOptions adTargetingOptions;
	
	public AmazonCacheableBannerAdRequest(AmazonAdWrapper adWrapper, 
            AmazonAdListenerAdapter adListenerAdapter,
            AdTargetingOptions adTargetingOptions) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
        this.adTargetingOptions = adTargetingOptions;
    
    }
	
	@Override
	public void destroy() {
		// The order matters: the view leaves its parent first, its listener is then cleared so no
		// more callbacks reach the adapter, and only then is it destroyed.
		Views.removeFromParent(adWrapper);
		adWrapper.setListener(null);
		adWrapper.destroy();
	}
		
	@Override
	public void handleReceivedAd(BannerRequestCallback callback) {
		// The banner view itself is the ad handed to the callback.
		callback.onReceivedAd(adWrapper);
	}
	
	@Override
	public void start() {
		// Loads with the options stored in this request; the wrapper's own copy is the same object
		// built in create.
		adWrapper.loadAd(adTargetingOptions);
	}
	
	@Override
	public void addListener(IBannerAdUnitListener adUnitListener) {
		adListenerAdapter.addListener(adUnitListener);
	}
	
	

	@Override
	public String getSearchModifier()
	{
	    return adWrapper.getSearchModifier();
	}
	
	public static BannerAdRequest create(Context context, Size adSizeDp, String appId, Size availableSpace, 
	        double floor, boolean allow728x90, IUserTargetingInformation userTargetingInformation)
	{
		AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
		AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, appId, floor, userTargetingInformation);		
		AmazonAdListenerAdapter adListenerAdapter = new AmazonAdListenerAdapter();							
		// context must be an Activity, since the cast throws ClassCastException otherwise;
		// adSizeDp and availableSpace are in dp.
		AmazonAdWrapper adWrapper = AmazonAdWrapper.create((Activity) context, adListenerAdapter, availableSpace,
		                                                   adSizeDp, adTargetingOptions, allow728x90);
		
		return new AmazonCacheableBannerAdRequest(adWrapper, adListenerAdapter, adTargetingOptions);
	}
}
