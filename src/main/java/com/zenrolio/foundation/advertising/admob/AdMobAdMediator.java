package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.android.advertising.mediation.MediatedAdHelperFactory;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

/**
 * Links AdMob requests to the helpers that made them: each helper registers its host factory
 * under a key of its own, which its requests carry as a keyword.
 */
public final class AdMobAdMediator
{
    private static final String MEDIATION_KEY_PREFIX = "zenrolio-mediation-";
    private static final Map<String, MediatedAdHelperFactory> factoriesByKey = new HashMap<String, MediatedAdHelperFactory>();
    private static int nextKey;

    private AdMobAdMediator()
    {
    }

    public static synchronized String createMediationKey()
    {
        return MEDIATION_KEY_PREFIX + (nextKey++);
    }

    public static synchronized void registerMediatedAdHelperFactory(String mediationKey, MediatedAdHelperFactory factory)
    {
        factoriesByKey.put(mediationKey, factory);
    }

    public static boolean isSmartBannerSize(AdSize size)
    {
        return size.getWidth() == AdSize.FULL_WIDTH && size.getHeight() == AdSize.AUTO_HEIGHT;
    }
}
