/*
 * Wraps the Amazon AdLayout banner view and adds sizing, targeting and one-time SDK setup.
 * Factories choose a supported size, register the app key before the first view exists, and size
 * the view to the space available. Once a size has been set through setAvailableSpacePixels,
 * setLayoutParams keeps the view's current width and height so later layout changes cannot resize
 * it. The static helpers also set floor price, app id and geolocation on AdTargetingOptions for
 * the banner and interstitial requests.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.legacy.AdError;
import com.amazon.device.ads.legacy.AdLayout;
import com.amazon.device.ads.legacy.AdListener;
import com.amazon.device.ads.legacy.AdRegistration;
import com.amazon.device.ads.legacy.AdSize;
import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.amazon.device.ads.legacy.HackMobileAdsInfoStore;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.adview.AdContainerView;
import com.zenrolio.foundation.android.adview.DensityConverter;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.layout.Size;

@SuppressLint("ViewConstructor")
public class AmazonAdWrapper extends AdLayout
{
    public static final String PROVIDER_NAME = "AmazonLocationTest";
    
    /**
     * Process-wide flag shared by all instances, so the app key is set only once.
     */
    private static boolean initialized = false;
    
    private final AdTargetingOptions adTargetingOptions;
    /**
     * Set by setAvailableSpacePixels and never cleared, so it stays true for the rest of the
     * view's life.
     */
    private boolean layoutSizeLocked;

	private AmazonAdWrapper(Activity activity, AdSize adSize, AdListener adListener, AdTargetingOptions adTargetingOptions)
	{
		super(activity, adSize);
		
		this.adTargetingOptions = adTargetingOptions;
        this.setListener(adListener);
      this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public boolean loadAd()
	{
		return loadAd(adTargetingOptions);
	}
	
    @Override
    public boolean loadAd(AdTargetingOptions adTargetingOptions)
    {
        // The retry throttle is cleared before every load, including loads started with explicit
        // options.
        HackMobileAdsInfoStore.clearRetryThrottle();
        return super.loadAd(adTargetingOptions);
    }
	
	public void setAvailableSpaceAuto()
	{
	    // Without a parent nothing is resized; with one, the parent's last measured pixel size is
	    // used, which is 0x0 if it has not been measured yet.
	    View parent = (View)getParent();
	    if (parent != null)
	    {
	        setAvailableSpacePixels(new Size(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
	    }
	}
	
	public void setAvailableSpace(Size availableSpace)
	{
	    // availableSpace is in dp; DensityConverter turns it into pixels for the current screen
	    // density.
	    DensityConverter converter = new DensityConverter(getContext());
	    setAvailableSpacePixels(converter.toPixelSize(availableSpace));
	}
	
    private void setAvailableSpacePixels(Size size)
    {
        // Sizes the view to the given pixel size, keeping the aspect ratio of the base ad size
        AdSize baseAdSize = getAdSize();
        // The float cast avoids integer division: a 320x50 base size gives a ratio of 6.4, while
        // integer division would give 6.
        AdContainerView.setViewSize(this, size.withAspectRatio((float)baseAdSize.getWidth() / baseAdSize.getHeight()));
        
        // Later setLayoutParams calls keep this size
        layoutSizeLocked = true; 
    }
	
    private void maximizeAdView()
    {
        if (getVisibility() != android.view.View.VISIBLE)
        {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                lp.height = ViewGroup.LayoutParams.FILL_PARENT;
                lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                setLayoutParams(lp);
            }
        }
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params)
    {
        // When the size is locked and current params exist, the incoming width and height are
        // overwritten with the current ones, and the other fields of params still apply.
        if (layoutSizeLocked) {
            ViewGroup.LayoutParams currentLayoutParams = getLayoutParams();
            if (currentLayoutParams != null) {
                params.height = currentLayoutParams.height;
                params.width = currentLayoutParams.width;
            }
        }
        super.setLayoutParams(params);
    }
	
	public static String formatFailureMessage(AdError adError) {
		// Builds a message such as "CODE - text" from the error code and message.
		return Strings.concat(adError.getCode().toString(), " - ", adError.getMessage());
	}
	
	public static AmazonAdWrapper create(Activity activity, AdSize adSize, AdListener adListener, AdTargetingOptions adTargetingOptions)
	{
        ensureInitialized();
        return new AmazonAdWrapper(activity, adSize, adListener, adTargetingOptions);
	}

	public static AmazonAdWrapper create(Activity activity, AdListener adListener,
			Size availableSpace, Size adSize, AdTargetingOptions adTargetingOptions, boolean allow728x90)
	{
		// The requested dp size may be swapped for 728x90 before being mapped to a native AdSize,
		// which throws for any other size.
		adSize = getAdSizeDpToUse(adSize, availableSpace, allow728x90);

		AdSize nativeAmazonSize = calculateAdSize(adSize);

		AmazonAdWrapper view = create(activity, nativeAmazonSize, adListener, adTargetingOptions);
		view.setTag("Amazon Ads");
		
	    // Sizing happens after construction because setAvailableSpace needs the view's context and
	    // its base ad size.
	    view.setAvailableSpace(availableSpace);

		return view;
	}

	private static Size getAdSizeDpToUse(
			Size adSize, Size availableSpace, boolean allow728x90)
	{
		// The 600x90 check compares by reference, so only the ADSIZE_600x90 instance itself can be
		// upgraded, and only when 728x90 fits in the space and allow728x90 is true.
		if(adSize == AdUnitConfiguration.ADSIZE_600x90 
			&& AdUnitConfiguration.fitsInSpace(AdUnitConfiguration.ADSIZE_728x90, availableSpace))
		{		
			if(allow728x90)
			{
				return AdUnitConfiguration.ADSIZE_728x90;
			}
		}
		
		return adSize;
	}
    
	private static AdSize calculateAdSize(Size adSize)
    {
        AdSize size;
         
        // Only 320x50, 728x90 and 600x90 map to Amazon sizes; sameAs compares by value here.
        if(AdUnitConfiguration.ADSIZE_320x50.sameAs(adSize))
        {
            size = AdSize.SIZE_320x50; 
        }
        else if(AdUnitConfiguration.ADSIZE_728x90.sameAs(adSize))
        {
            size = AdSize.SIZE_728x90; 
        }
        else if(AdUnitConfiguration.ADSIZE_600x90.sameAs(adSize))
        {
            size = AdSize.SIZE_600x90; 
        }
        else
        {
            // Any other size ends creation with this exception.
            throw new UnsupportedOperationException("Unexpected ad size.");
        }
        
        return size;
    }
	
	public static void ensureInitialized()
	{
		// Not synchronized, so the check assumes calls from a single thread.
		if (!initialized)
		{
			AdRegistration.setAppKey("dummy");
			initialized = true;
		}
	}

    public static void configureAdTargetingOptions(AdTargetingOptions adTargetingOptions, String appId, double floor, IUserTargetingInformation userTargetingInformation) {
    	
        // Floors at or below 0.001, and NaN, set no floor price. A floor of 0.25 becomes a price
        // of 250000, since the value is scaled by one million and cut to a long.
        if(floor > 0.001) 
        {
            adTargetingOptions.setFloorPrice((long)(1000000 * floor));
        }
        
        adTargetingOptions.setAdvancedOption("appId", appId);               
        // Geolocation is turned on only when the user's targeting information allows location for
        // PROVIDER_NAME.
        adTargetingOptions.enableGeoLocation(userTargetingInformation.allowLocationForProvider(PROVIDER_NAME));
    }
	
	public String getSearchModifier()
	{
		return getSearchModifier(adTargetingOptions);
	}
	
	public static String getSearchModifier(AdTargetingOptions adTargetingOptions)
	{
	    // The modifier reflects only whether geolocation is on; the second flag is always false.
	    return AdHelper.buildTargeting(adTargetingOptions.isGeoLocationEnabled(), false);
	}
}
