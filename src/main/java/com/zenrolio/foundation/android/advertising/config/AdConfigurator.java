/*
 * Supplies the Android-specific device details that BaseAdConfigurator asks for, passing the ad
 * configuration, settings downloader and configurator context straight to it and answering its
 * model and type queries from the running device.
 */
package com.zenrolio.foundation.android.advertising.config;

import android.os.Build;

import com.zenrolio.foundation.advertising.BaseAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.android.platform.AmazonDevice;

public class AdConfigurator extends BaseAdConfigurator
{
  public AdConfigurator(IAdConfiguration adConfiguration, IAdSettingsDownloader downloader,
      com.zenrolio.foundation.configurator.context.ConfiguratorContext configuratorContext)
  {
    super(adConfiguration, downloader, configuratorContext);
  }

  @Override
  protected String getDeviceModel()
  {
    return Build.MODEL;
  }

  @Override
  protected String getDeviceType()
  {
    // The device type is one of two fixed strings, chosen by AmazonDevice.isAmazon().
    return AmazonDevice.isAmazon() ? "kindle" : "android";
  }
}
