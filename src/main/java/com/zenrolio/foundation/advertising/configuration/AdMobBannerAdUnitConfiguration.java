/*
 * Describes one AdMob banner unit for the mediation: the network's ad unit id and a banner size.
 * The show rate and soft timeout go to the base configuration under the settings name "AdMob". The
 * id prefixes the unit id with "AdMob ", so two AdMob units differ only by their unit ids.
 */
package com.zenrolio.foundation.advertising.configuration;

/**
 * An AdMob banner unit: its ad unit id and size.
 */
public final class AdMobBannerAdUnitConfiguration extends AdUnitConfiguration
{
    /**
     * Banner sizes in dp. The fixed sizes are shared instances; a smart size fills the width it
     * is given.
     */
    public static final class AdSize
    {
        /**
         * Fixed sizes, built with smart false. The constructor is private, so new sizes can only
         * be made inside this class.
         */
        public static final AdSize BannerAd320x50 = new AdSize(320, 50, false);
        public static final AdSize BannerAd468x60 = new AdSize(468, 60, false);
        public static final AdSize BannerAd728x90 = new AdSize(728, 90, false);

        private final int width;
        private final int height;
        private final boolean smart;

        private AdSize(int width, int height, boolean smart)
        {
            this.width = width;
            this.height = height;
            this.smart = smart;
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }

        public boolean isSmart()
        {
            return smart;
        }
    }

    private final String adUnitId;
    private final AdSize adSize;

    /**
     * showRate and softTimeoutSeconds pass unchecked to the base class, where a show rate of 0.0
     * switches the unit off.
     */
    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize, float showRate, int softTimeoutSeconds)
    {
        super("AdMob", showRate, softTimeoutSeconds);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    @Override
    public String getId()
    {
        return "AdMob " + adUnitId;
    }
}
