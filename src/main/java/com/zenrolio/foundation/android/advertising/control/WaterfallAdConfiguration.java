/*
 * Builds the mediation unit list for a slot size and size class, adding units in a fixed order:
 * in-house, AdMob waterfall, MoPub waterfall, MoPub premium, MoPub standard and AdMob fill. Each
 * unit is gated either by a settings flag or by its banner id being non-null. The MoPub units use
 * fixed 320x50 or 728x90 sizes chosen by the size class, while the AdMob units use a smart size
 * derived from the desired size.
 */
package com.zenrolio.foundation.android.advertising.control;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.IAdConfigurationVariant;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.impl.AdSizeCalculator;
import com.zenrolio.foundation.layout.Size;

import java.util.LinkedList;
import java.util.List;

public abstract class WaterfallAdConfiguration implements IAdConfigurationVariant {

    private final AdUnitSettings adSettings;

    public WaterfallAdConfiguration(AdUnitSettings settings) {
        adSettings = settings;
    }

    @Override
    public AdMediatorConfiguration getAdConfiguration(Size size, AdSizeClass sizeClass) {
        List<AdUnitConfiguration> units = new LinkedList<>();
        // Every fit check and smart size below uses this height-adjusted size rather than the raw
        // one.
        Size desiredSize = AdSizeCalculator.withHeight(size, sizeClass);

        // Only the non-leaderboard MoPub premium and standard units depend on this fit; every
        // other unit ignores it.
        boolean hasBannerSize = AdUnitConfiguration.isGoodFit(AdUnitConfiguration.ADSIZE_320x50, desiredSize);
        final int adMobPriority = 1;
        AdUnitOptions adMobOptions = new AdUnitOptions(null, adMobPriority, 5);
        AdUnitOptions moPubStandardOptions = new AdUnitOptions(null, 0, 5);

        // Only the BANNER class gets the in-house unit, which is always 320x50.
        if (this.adSettings.isInHouseAdsEnabled() && sizeClass == AdSizeClass.BANNER) {
            units.add(new InHouseAdUnitConfiguration(AdUnitConfiguration.ADSIZE_320x50));
        }

        if (this.adSettings.isAdMobWaterfallEnabled()) {
            // LEADERBOARD picks the leaderboard id; every other class uses the banner id.
            String adMobBannerId = sizeClass == AdSizeClass.LEADERBOARD ? this.adSettings.getAdMobWaterfallLeaderboardId() : this.adSettings.getAdMobWaterfallBannerId();
            units.add(new AdMobBannerAdUnitConfiguration(adMobBannerId, AdMobBannerAdUnitConfiguration.createSmartSize(desiredSize), new AdUnitOptions("AdMobWaterfall", adMobPriority, 30)));
        }

        // hasBannerId is reassigned for each network below, and each section adds its unit only
        // when that network's banner id is non-null.
        boolean hasBannerId = this.adSettings.getMoPubWaterfallBannerId() != null;

        if (hasBannerId) {
            // The MoPub waterfall gets priority 0 unless the AdMob waterfall is disabled
            float priority = this.adSettings.isAdMobWaterfallEnabled() ? 0 : adMobPriority;
            String moPubBannerId = sizeClass == AdSizeClass.LEADERBOARD ? this.adSettings.getMoPubWaterfallLeaderboardId() : this.adSettings.getMoPubWaterfallBannerId();
            // Unlike the premium and standard units below, this size is used without a fit check.
            MoPubBannerAdUnitConfiguration.AdSize bannerSize = sizeClass == AdSizeClass.LEADERBOARD ?
                    MoPubBannerAdUnitConfiguration.AdSize.Banner728x90 :
                    MoPubBannerAdUnitConfiguration.AdSize.Banner320x50;
            units.add(new MoPubBannerAdUnitConfiguration(moPubBannerId, bannerSize, new AdUnitOptions("MoPubWaterfall", priority, 30)));
        }

        hasBannerId = this.adSettings.getMoPubPremiumBannerId() != null;

        if (hasBannerId) {
            // LEADERBOARD adds the 728x90 unit unconditionally; other classes add the 320x50 unit
            // only when it fits desiredSize, and otherwise add nothing.
            if (sizeClass == AdSizeClass.LEADERBOARD) {
                units.add(new MoPubBannerAdUnitConfiguration(this.adSettings.getMoPubPremiumLeaderboardId(), MoPubBannerAdUnitConfiguration.AdSize.Banner728x90, new AdUnitOptions("MoPubPremium", adMobPriority, 5)));
            } else if (hasBannerSize) {
                units.add(new MoPubBannerAdUnitConfiguration(this.adSettings.getMoPubPremiumBannerId(), MoPubBannerAdUnitConfiguration.AdSize.Banner320x50, new AdUnitOptions("MoPubPremium", adMobPriority, 5)));
            }
        }

        hasBannerId = this.adSettings.getMoPubStandardBannerId() != null;
        // Same rule as the premium section, using the standard ids.
        if (hasBannerId) {
            if (sizeClass == AdSizeClass.LEADERBOARD) {
                units.add(new MoPubBannerAdUnitConfiguration(this.adSettings.getMoPubStandardLeaderboardId(), MoPubBannerAdUnitConfiguration.AdSize.Banner728x90, new AdUnitOptions("MoPubStandard", adMobPriority, 5)));
            } else if (hasBannerSize) {
                units.add(new MoPubBannerAdUnitConfiguration(this.adSettings.getMoPubStandardBannerId(), MoPubBannerAdUnitConfiguration.AdSize.Banner320x50, new AdUnitOptions("MoPubStandard", adMobPriority, 5)));
            }
        }

        // Added last, using the banner id and a smart size for every size class.
        hasBannerId = this.adSettings.getAdMobFillBannerId() != null;
        if (hasBannerId) {
            units.add(new AdMobBannerAdUnitConfiguration(this.adSettings.getAdMobFillBannerId(), AdMobBannerAdUnitConfiguration.createSmartSize(desiredSize), new AdUnitOptions("AdMobFill", adMobPriority, 5)));
        }

        // Example: a BANNER class with in-house ads and the AdMob waterfall enabled, all ids set
        // and a 320x50 fit yields six units in the order above, with the MoPub waterfall unit at
        // priority 0 and the AdMob and other MoPub units at 1.
        return new AdMediatorConfiguration(units);
    }
}
