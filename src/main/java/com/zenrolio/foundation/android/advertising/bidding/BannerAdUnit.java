/*
 * Base for Android banner units. It wraps the network's view in an AdContainerView and sets
 * visibility on the container's content view, while subclasses supply the configuration type, the
 * request and the teardown. The constructor attaches its own listener to the adapter; that
 * listener refreshes the heartbeat and remembers which mediated configuration last delivered an
 * ad. showAd stamps the display start that getDisplayTimeSeconds measures from.
 */
package com.zenrolio.foundation.android.advertising.bidding;

import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.android.adview.AdContainerView;
import com.zenrolio.foundation.layout.View2;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.util.logging.Log;

/**
 * A banner ad unit over one Android view: shows and hides it, requests ads through the subclass
 * and hears the network's events through its listener adapter. Every request and event counts as
 * a heartbeat.
 */
public abstract class BannerAdUnit implements IAdUnit
{
    private final AdContainerView view;
    private final BannerAdUnitListenerAdapterBase listenerAdapter;
    private final Log log;
    private long lastHeartbeatMillis;
    /**
     * Set only by showAd; getDisplayTimeSeconds ignores it while the content view is hidden.
     */
    private long shownAtMillis;
    /**
     * Null until a RECEIVED status arrives; findMediatedAdType falls back to the unit's own type
     * while it is null.
     */
    private Class<? extends AdUnitConfiguration> receivedAdType;

    protected BannerAdUnit(View adView, BannerAdUnitListenerAdapterBase listenerAdapter, Log log)
    {
        this.view = new AdContainerView(adView);
        this.listenerAdapter = listenerAdapter;
        this.log = log;
        // Starting the heartbeat here keeps the first time-since-heartbeat reading near zero
        // instead of the whole uptime.
        updateHeartbeat();

        // Added in the constructor, so heartbeats and the received type are tracked whatever
        // listeners callers add later through addListener.
        listenerAdapter.addListener(new SimpleBannerAdUnitListener()
        {
            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status)
            {
                // Only RECEIVED statuses change the remembered type; every other status only
                // refreshes the heartbeat.
                if (status.getType() == AdStatus.Type.RECEIVED)
                {
                    receivedAdType = configurationType;
                }
                updateHeartbeat();
            }

            @Override
            public void onReceivedAd()
            {
                updateHeartbeat();
            }

            @Override
            public void onAdFailure(String errorMessage)
            {
                updateHeartbeat();
            }
        });
    }

    protected abstract Class<? extends AdUnitConfiguration> getConfigurationClassType();

    protected abstract void destroyAdView();

    protected abstract void internalRequestAd();

    @Override
    public View2 getView()
    {
        return view;
    }

    @Override
    public boolean isVisible()
    {
        // Visibility is read from the container's content view, which showAd and hideAd set, not
        // from the container itself.
        return view.contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showAd()
    {
        view.contentView.setVisibility(View.VISIBLE);
        shownAtMillis = Uptime.monotonicMillis();
    }

    @Override
    public void hideAd(boolean propagate)
    {
        // INVISIBLE, unlike GONE, keeps the banner's space in the layout. The show time stamp is
        // left as it was.
        view.contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void requestAd()
    {
        updateHeartbeat();
        // getConfigurationClassType must not return null here, because getSimpleName is called on
        // its result before the request is made.
        log.debug("Requesting ad for %s", getConfigurationClassType().getSimpleName());
        internalRequestAd();
    }

    @Override
    public void simulateAdFailure(String errorMessage)
    {
        listenerAdapter.simulateAdFailure(errorMessage);
    }

    @Override
    public void destroy()
    {
        destroyAdView();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener)
    {
        listenerAdapter.addListener(listener);
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        // Stays this unit's own configuration type even after a mediated network delivered;
        // findMediatedAdType gives the delivering one.
        return getConfigurationClassType();
    }

    /**
     * The configuration type of the mediated network that delivered the last ad, or this unit's
     * own type while none did.
     */
    protected Class<? extends AdUnitConfiguration> findMediatedAdType()
    {
        return receivedAdType != null ? receivedAdType : getConfigurationClassType();
    }

    /**
     * Seconds the ad has been on screen; 0 while it is hidden.
     */
    @Override
    public int getDisplayTimeSeconds()
    {
        // Integer division truncates: an ad shown 2500 ms ago reports 2 seconds.
        return isVisible() ? (int) ((Uptime.monotonicMillis() - shownAtMillis) / 1000) : 0;
    }

    protected final void updateHeartbeat()
    {
        lastHeartbeatMillis = Uptime.monotonicMillis();
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds()
    {
        // The int cast wraps to a negative number once the gap exceeds Integer.MAX_VALUE
        // milliseconds.
        return (int) (Uptime.monotonicMillis() - lastHeartbeatMillis);
    }

    @Override
    public boolean showDuringStartup()
    {
        // Units on this base are not shown during startup unless a subclass overrides this.
        return false;
    }
}
