/*
 * Banner ad unit that does nothing. Requesting an ad reports success at once through onReceivedAd,
 * and every other method is empty or returns null, false, 0 or -1.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.layout.View2;

public class NullAdUnit extends BannerAdUnitListenerAdapterBase implements IAdUnit
{
    @Override
    public void requestAd()
    {
        // Success is reported synchronously, so listeners run before requestAd returns and
        // abortAdRequest never has anything to stop.
        onReceivedAd();
    }

    @Override
    public void abortAdRequest()
    {

    }

    @Override
    public void hideAd(boolean forLifeCycle)
    {

    }

    @Override
    public void showAd()
    {

    }

    @Override
    public void destroy()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public View2 getView()
    {
        return null;
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        return null;
    }

    @Override
    public int getDisplayTimeSeconds()
    {
        return 0;
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds()
    {
        return -1;
    }

    @Override
    public boolean showDuringStartup()
    {
        return false;
    }

    @Override
    public String getSearchModifier()
    {
        return null;
    }
}
