package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.layout.Size;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one ad unit in the mediation: its name, how often it is shown and how long a
 * request may take. Each provider registers the factory that builds units for its configuration
 * type.
 */
public abstract class AdUnitConfiguration
{
    public static final Size ADSIZE_600x90 = new Size(600, 90);
    public static final Size ADSIZE_728x90 = new Size(728, 90);

    private static final Map<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>> factoryTypes = new HashMap<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>>();

    private final String settingsName;
    private final float showRate;
    private final int softTimeoutSeconds;

    protected AdUnitConfiguration(String settingsName, float showRate, int softTimeoutSeconds)
    {
        this.settingsName = settingsName;
        this.showRate = showRate;
        this.softTimeoutSeconds = softTimeoutSeconds;
    }

    public static void registerProvider(Class<? extends AdUnitConfiguration> configurationType, Class<? extends IAdUnitFactory> factoryType)
    {
        factoryTypes.put(configurationType, factoryType);
    }

    /**
     * Null when no provider registered a factory for the type.
     */
    public static Class<? extends IAdUnitFactory> getFactoryType(Class<? extends AdUnitConfiguration> configurationType)
    {
        return factoryTypes.get(configurationType);
    }

    /**
     * The configuration type's simple name; null for no type.
     */
    public static String getProviderName(Class<? extends AdUnitConfiguration> configurationType)
    {
        return configurationType == null ? null : configurationType.getSimpleName();
    }

    public abstract String getId();

    public String getSettingsName()
    {
        return settingsName;
    }

    /**
     * 0.0 switches the unit off.
     */
    public float getShowRate()
    {
        return showRate;
    }

    public int getSoftTimeoutSeconds()
    {
        return softTimeoutSeconds;
    }

    /**
     * Null when the unit sizes itself.
     */
    public Size getFixedSizeDp()
    {
        return null;
    }
}
