/*
 * Fetches ad settings by loading a throwaway 320x50 MoPub banner for a configuration ad unit. The
 * settings reach this object through MopubAdSettingsAdapter, which finds it in the banner's local
 * extras and calls saveJsonSettings with the server's JSON. downloadLatest builds and loads the
 * banner, and the banner is destroyed as soon as it loads or fails. parseAdSettings turns stored
 * JSON into AdSettings through the base class's parseJsonAdSettings.
 */
package com.zenrolio.foundation.advertising.mopub.settings;

import android.app.Activity;

import b.a_2;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.MoPubAdWrapper;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.BaseAdSettingsDownloader;
import com.zenrolio.foundation.android.g.e;
import com.zenrolio.foundation.android.g.i;
import com.zenrolio.foundation.b.c;
import com.zenrolio.foundation.c.b_2;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.mopub.mobileads.DefaultBannerAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;

public class MoPubAdSettingsDownloader extends BaseAdSettingsDownloader {

  private static final f log = h.a("MoPubAdSettingsDownloader");

  private final String configAdUnitId;
  private final Activity activity;

  public MoPubAdSettingsDownloader(Activity activity, c httpClient,
                                   b_2 storage, String configAdUnitId) {
    super(httpClient, storage, log);
    this.configAdUnitId = configAdUnitId;
    this.activity = activity;
  }

  protected void downloadLatest() {
    // The MoPub view is an Android view, so it is built and loaded on the UI thread; the caller's
    // thread is left free.
    activity.runOnUiThread(new a_2() {
      @Override
      public void invoke() {
        log.a((Object) "Start download latest ad settings from Mopub");
        final MoPubAdWrapper adWrapper = new MoPubAdWrapper(activity,
            new com.zenrolio.foundation.android.advertising.e.a.b_2(new com.zenrolio.foundation.android.advertising.e.a_2(new e())),
            configAdUnitId,
            new i(activity),
            AdUnitConfiguration.ADSIZE_320x50);

        HashMap<String, Object> localExtras = new HashMap<String, Object>();
        // The key is shared with MopubAdSettingsAdapter, which casts the value back to this class,
        // so only a MoPubAdSettingsDownloader may be stored under it.
        localExtras.put(MopubAdSettingsAdapter.DOWNLOADER_KEY, MoPubAdSettingsDownloader.this);
        adWrapper.setLocalExtras(localExtras);

        adWrapper.setBannerAdListener(new DefaultBannerAdListener() {

          @Override
          public void onBannerLoaded(MoPubView banner) {
            log.a((Object) "Ad settings Mopub banner loaded successfully");
            // The banner exists only to deliver settings, so it is destroyed right after loading;
            // the same happens on failure.
            adWrapper.destroy();
          }

          @Override
          public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            log.a((Object) ("Ad settings Mopub banner failed: " + errorCode));
            adWrapper.destroy();
          }
        });

        // Extras and listener are set before loading so that they are in place when MoPub invokes
        // the custom event and its callbacks.
        adWrapper.loadAd();
      }
    });
  }

  protected AdSettings parseAdSettings(String json) throws com.zenrolio.foundation.h.c {
    return parseJsonAdSettings(new com.zenrolio.foundation.android.c.a_2(), json);
  }
}
