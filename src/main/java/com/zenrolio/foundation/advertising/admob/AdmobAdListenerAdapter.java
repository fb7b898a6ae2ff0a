/*
 * Bridges AdMob AdView callbacks to the framework's banner listener base: the constructor installs
 * an inner AdListener on the given view, and each SDK event is forwarded to the matching base
 * method.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.util.Strings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdmobAdListenerAdapter extends BannerAdUnitListenerAdapterBase
{
    public AdmobAdListenerAdapter(AdView adView)
    {
        adView.setAdListener(new AdmobAdListenerInner());
    }

    private class AdmobAdListenerInner extends AdListener
    {
        @Override
        public void onAdOpened()
        {
            // An opened ad is reported as expanded.
            onAdExpanded();
        }

        @Override
        public void onAdClicked()
        {
            AdmobAdListenerAdapter.this.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            // Only the numeric code is passed on, prefixed with "Error code ", as the failure
            // message.
            String message = Strings.concat("Error code ", errorCode);
            AdmobAdListenerAdapter.this.onAdFailure(message);
        }

        @Override
        public void onAdLoaded()
        {
            AdmobAdListenerAdapter.this.onReceivedAd();
        }
    }
}
