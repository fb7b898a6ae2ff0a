/*
 * MoPub custom event banner that carries settings instead of an ad. When the server extras contain
 * a "config" JSON string, it passes that string to the downloader stored in the local extras and
 * reports a blank view as loaded. Otherwise it only logs the absence.
 */
package com.zenrolio.foundation.advertising.mopub.settings;

import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.mopub.mobileads.CustomEventBanner;

import java.util.Map;

public class MopubAdSettingsAdapter extends CustomEventBanner {

  private static final f log = h.a("MopubAdSettingsAdapter");

  public static final String DOWNLOADER_KEY = "downloader";
  public static final String CONFIG_KEY = "config";

  @Override
  protected void loadBanner(Context context,
                            CustomEventBannerListener customEventBannerListener,
                            Map<String, Object> localExtras,
                            Map<String, String> serverExtras) {
    if (!serverExtras.containsKey(CONFIG_KEY)) {
      log.d("Settings json does not include '" + CONFIG_KEY + "' key.");
    } else {
      String settingsJson = serverExtras.get(CONFIG_KEY);
      ((MoPubAdSettingsDownloader)localExtras.get(DOWNLOADER_KEY)).saveJsonSettings(settingsJson);
      // A blank view satisfies MoPub's loaded callback, which lets the downloader's listener
      // destroy the banner.
      customEventBannerListener.onBannerLoaded(new View(context));
    }
  }

  /**
   * Nothing is held between loads, so there is nothing to release.
   */
  @Override
  protected void onInvalidate() {

  }
}
