/*
 * Builds the ad mediator configuration for a given space and size class, starting from the local
 * configuration. Unless that configuration asks for explicit settings, it overlays the downloaded
 * settings segment chosen by size class, locale, store, app and device criteria. Subclasses supply
 * the device type and model used as criteria. Downloading newer settings is a separate call, and
 * getAdConfiguration only reads whatever the downloader currently returns.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.settings.AdSegmentSettings;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.advertising.settings.SegmentCriterion;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.ratings.app.RawApplicationInfo;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseAdConfigurator implements IAdConfigurator
{
    private static final Log log = LogFactory.createLogger("BaseAdConfigurator", App.logLevel);

    private final IAdConfiguration adConfiguration;
    private final IAdSettingsDownloader adSettingsDownloader;
    private final RawApplicationInfo rawApplicationInfo;

    public BaseAdConfigurator(final IAdConfiguration adConfiguration, final IAdSettingsDownloader adSettingsDownloader, RawApplicationInfo rawApplicationInfo)
    {
        this.adConfiguration = adConfiguration;
        this.adSettingsDownloader = adSettingsDownloader;
        this.rawApplicationInfo = rawApplicationInfo;
    }

    @Override
    public AdMediatorConfiguration getAdConfiguration(final Size space, final AdSizeClass adSizeClass)
    {
        // An empty configuration is only logged, not rejected, and still goes through the override
        // step.
        AdMediatorConfiguration configuration = adConfiguration.getAdConfiguration(space, adSizeClass);

        if (configuration.isEmpty())
        {
            log.warn("No ad configurations found suitable for the space %s", space);
        }

        // Configurations that use explicit settings skip the downloaded override entirely.
        if (!configuration.useExplicitSettings())
        {
            // Any exception while reading or applying downloaded settings is logged, and the
            // configuration built so far is returned unchanged.
            try
            {
                AdSettings adSettings = adSettingsDownloader.getSettings();

                if (adSettings != null)
                {
                    // A null segment match leaves the local configuration as it is.
                    AdSegmentSettings overrideSettings = adSettings.findForSegment(createSegmentCriteria(adSizeClass));

                    if (overrideSettings != null)
                    {
                        configuration = configuration.applySettings(overrideSettings);
                    }
                }
            }
            catch (Exception exception)
            {
                log.error("Failed to get latest ad configuration", exception);
            }
        }

        return configuration;
    }

    private Map<String, SegmentCriterion> createSegmentCriteria(final AdSizeClass adSizeClass)
    {
        Locale locale = Locale.getDefault();
        Map<String, SegmentCriterion> map = new HashMap<String, SegmentCriterion>();
        // Each criterion pairs a value with a weight. adsize has the largest weight (5000), then
        // store (1000), appid (500), language (100), country (50), and both device entries (1).
        map.put("adsize", new SegmentCriterion(adSizeClass.getName(), 5000));
        map.put("language", new SegmentCriterion(locale.getLanguage(), 100));
        map.put("country", new SegmentCriterion(locale.getCountry(), 50));
        // getStoreName must not return null here, since toLowerCase is called on its result
        // directly.
        map.put("store", new SegmentCriterion(rawApplicationInfo.getStoreName().toLowerCase(), 1000));
        map.put("appid", new SegmentCriterion(rawApplicationInfo.getAppId(), 500));
        map.put("devicetype", new SegmentCriterion(getDeviceType(), 1));
        map.put("devicemodel", new SegmentCriterion(getDeviceModel(), 1));
        return map;
    }

    @Override
    public void updateSettings()
    {
        // Only starts a download attempt and returns nothing to the caller.
        adSettingsDownloader.tryDownloadLatest();
    }

    public abstract String getDeviceType();

    public abstract String getDeviceModel();
}
