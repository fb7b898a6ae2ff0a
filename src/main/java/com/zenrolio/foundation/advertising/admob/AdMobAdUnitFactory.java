/*
 * Creates AdMob banner units from AdMobBannerAdUnitConfiguration, holding the context, execution
 * context, bid coordinator and targeting information that every unit it creates receives. create
 * turns the configuration's size value into an AdMob AdSize and a dp Size, then delegates to
 * AdMobAdUnit.create.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdSize;

public class AdMobAdUnitFactory implements IAdUnitFactory<AdMobBannerAdUnitConfiguration>
{
    private final Context context;
    private final IAdExecutionContext adExecutionContext;
    private final BannerBidCoordinator bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;

    public AdMobAdUnitFactory(Context context, IAdExecutionContext adExecutionContext,
            BannerBidCoordinator bidCoordinator, IUserTargetingInformation userTargetingInformation)
    {
        this.context = context;
        this.userTargetingInformation = userTargetingInformation;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
    }

    @Override
    public IAdUnit create(AdMobBannerAdUnitConfiguration config)
    {
        // Mapped first, so an unsupported size throws before any AdView is created.
        AdSize adSize = getAdMobAdSizeFor(config.getAdSize());
        // Width and height come straight from the configuration's size value, independent of the
        // AdMob AdSize chosen above.
        Size adSizeDp = new Size(config.getAdSize().getWidth(), config.getAdSize().getHeight());

        return AdMobAdUnit.create(context, adExecutionContext, bidCoordinator, config.getAdUnitId(), adSize, adSizeDp,
                userTargetingInformation);
    }

    private static AdSize getAdMobAdSizeFor(AdMobBannerAdUnitConfiguration.AdSize size)
    {
        // Three fixed sizes map to AdMob constants by identity. Any other value maps to
        // SMART_BANNER only if isSmart() is true, and every remaining value throws
        // UnsupportedOperationException. A null size throws NullPointerException at the isSmart
        // call.
        if (size == AdMobBannerAdUnitConfiguration.AdSize.BannerAd320x50)
        {
            return AdSize.BANNER;
        }
        else if (size == AdMobBannerAdUnitConfiguration.AdSize.BannerAd468x60)
        {
            return AdSize.FULL_BANNER;
        }
        else if (size == AdMobBannerAdUnitConfiguration.AdSize.BannerAd728x90)
        {
            return AdSize.LEADERBOARD;
        }
        else if (size.isSmart())
        {
            return AdSize.SMART_BANNER;
        }

        throw new UnsupportedOperationException();
    }
}
