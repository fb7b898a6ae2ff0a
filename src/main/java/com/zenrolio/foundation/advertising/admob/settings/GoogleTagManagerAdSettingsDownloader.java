/*
 * Fetches ad settings as a JSON string from an AdSettingsProvider under the key "ad_settings" and
 * turns them into AdSettings through the base downloader. downloadLatest starts an asynchronous
 * load, and the callback hands any non-empty string to saveJsonSettings. parseAdSettings later
 * converts stored JSON into AdSettings. The settings store, clock and logger go to the base class,
 * which owns storage and timing.
 */
package com.zenrolio.foundation.advertising.admob.settings;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.BaseAdSettingsDownloader;
import com.zenrolio.foundation.android.advertising.AdSettingsProvider;
import com.zenrolio.foundation.android.advertising.LoadCallback;
import com.zenrolio.foundation.android.json.JsonSettingsParser;
import com.zenrolio.foundation.config.ConfigException;
import com.zenrolio.foundation.ratings.SettingsStore;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class GoogleTagManagerAdSettingsDownloader extends BaseAdSettingsDownloader {
    private static final Log log = LogFactory.createLogger("GoogleTagManagerAdSettingsDownloader", App.logLevel);

    private final AdSettingsProvider adSettingsProvider;

    public GoogleTagManagerAdSettingsDownloader(AdSettingsProvider adSettingsProvider, SettingsStore settingsStore, Clock clock) {
        super(settingsStore, clock, log);
        this.adSettingsProvider = adSettingsProvider;
    }

    @Override
    protected void downloadLatest() {
        // The result arrives later through the callback, so downloadLatest returns before any
        // settings are saved.
        adSettingsProvider.loadStringValue("ad_settings", new LoadCallback<String>() {
            @Override
            public void onLoaded(String value) {
                // A null or empty value is ignored, so nothing is saved for it.
                if (!Strings.isNullOrEmpty(value)) {
                    saveJsonSettings(value);
                }                
            }                    
        });
    }

    @Override
    protected AdSettings parseAdSettings(String jsonSettings) throws ConfigException {
        // A new JsonSettingsParser is built for each call and handed to the base class's
        // parseJsonAdSettings along with the raw JSON.
        return parseJsonAdSettings(new JsonSettingsParser(), jsonSettings);
    }
}
