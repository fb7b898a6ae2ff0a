/*
 * Builds a dependency container for the ad stack for each manager, resolves an AdController from
 * it and drives that controller's pause, resume and destroy. A static AdControlSite holds one
 * active host at a time: setActive hands this manager's host to it on activation and takes it back
 * on deactivation, and also pauses or resumes interstitials once they exist. Because its flag is
 * static, ensureInitialized runs a subclass's initialize only the first time any manager calls it.
 * The manager also listens to the controller's diagnostics, but uses them only to paint the ad
 * view background black once.
 */
package com.zenrolio.foundation.android.advertising.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.AdControlSite;
import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.LoggingAdControlSite;
import com.zenrolio.foundation.advertising.admob.settings.GoogleTagManagerAdSettingsDownloader;
import com.zenrolio.foundation.advertising.location.ILocationProvider;
import com.zenrolio.foundation.advertising.location.NullLocationProvider;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnosticsLayoutFactory;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.mediation.SimpleAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.advertising.settings.GoogleTagManagerAdSettingsProvider;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.android.adhost.AdController;
import com.zenrolio.foundation.android.advertising.AdSettingsProvider;
import com.zenrolio.foundation.android.advertising.mediation.DiagnosticsLayout;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.android.market.StoreInfo;
import com.zenrolio.foundation.android.platform.LooperScheduler;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.container.registration.Instantiator;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.components.ServiceModule;
import com.zenrolio.foundation.store.api.StoreDetails;
import com.zenrolio.foundation.store.api.StoreIdentity;

public abstract class AdManager implements IAdDiagnostics {

    public static final Log log = LogFactory.createLogger("AcmeAds", App.logLevel);
    /**
     * Static and shared by every manager, so activating one manager replaces whichever host was
     * set before.
     */
    private static final AdControlSite adControlSite = new LoggingAdControlSite();
    private final IAdHost adHost;
    /**
     * Static, so once any manager has set it, ensureInitialized on every other manager skips
     * initialize.
     */
    private static boolean initialized;
    public final AdController adController;
    public final LooperScheduler scheduler;
    /**
     * Set to true by LoadAdsAction before ads load; not read in this class.
     */
    public boolean displayed;
    /**
     * Per instance, so each manager paints its own ad view once.
     */
    private boolean backgroundSet;
    public final IUserTargetingInformation targetingInformation;
    public final AdContainer adContainer;

    public AdManager(Activity activity, Class<? extends IAdConfigurator> bannerConfiguratorType, Class<? extends IAdConfiguration> adSettingsType, StoreInfo storeInfo, AdContainer adContainer) {
        log.debug("constructor");
        this.adContainer = adContainer;

        // Each manager creates its own child of the root container, so the activity, store and
        // configuration bindings below belong to this manager alone.
        ManagedContainer container = new ServiceModule(null).getRootContainer().createChild("Ads");
        container.forType(Activity.class).toInstance(activity);
        container.forType(Context.class).toInstance(activity);
        // The caller chooses the concrete configuration and configurator classes; the container
        // instantiates them when they are resolved.
        container.forType(IAdConfiguration.class).toType(adSettingsType);
        container.forType(IAdConfigurator.class).toType(bannerConfiguratorType);
        container.forType(StoreInfo.class).toInstance(storeInfo);
        // Both interfaces resolve to the StoreInfo instance bound just above, not to new objects.
        container.forType(StoreDetails.class).toExisting(StoreInfo.class);
        container.forType(StoreIdentity.class).toExisting(StoreInfo.class);
        // Deferred through a factory so the settings provider is built from the resolver only when
        // it is requested.
        container.forType(AdSettingsProvider.class).toFactory(new Instantiator() {

            @Override
            public final Object create(Resolver resolver) {
                return createAdProvider(resolver);
            }
        });
        container.forType(IAdUsageLogger.class).toType(SimpleAdUsageLogger.class);
        container.forType(IAdDiagnosticsLayoutFactory.class).toInstance(new IAdDiagnosticsLayoutFactory() {

            @Override
            public final AdDiagnosticsLayout create() {
                return new DiagnosticsLayout(activity);
            }
        });

        container.forType(IAdSettingsDownloader.class).toType(GoogleTagManagerAdSettingsDownloader.class);
        // The concrete targeting type comes from AdViewRegistry, and this same binding supplies
        // targetingInformation at the end of the constructor.
        container.forType(IUserTargetingInformation.class).toType(AdViewRegistry.getTargetingInformationType());
        container.forType(ILocationProvider.class).toInstance(new NullLocationProvider());
        // Must run after all the bindings above, since the controller's dependencies come from
        // this container; the listener added on the next line is removed in destroy.
        adController = AdController.class.cast(container.resolver.createInstance(AdController.class));
        adController.diagnosticsAggregator.addDiagnosticsListener(this);
        adHost = adController;
        scheduler = container.resolver.resolve(LooperScheduler.class);
        targetingInformation = container.resolver.resolve(IUserTargetingInformation.class);
    }

    /**
     * Uses the application context of the bound Context together with the bound StoreInfo.
     */
    protected static AdSettingsProvider createAdProvider(Resolver resolver) {
        return new GoogleTagManagerAdSettingsProvider(resolver.resolve(Context.class).getApplicationContext(), resolver.resolve(StoreInfo.class));
    }

    public final void setActive(boolean active) {
        log.debug("updateAdDisplayState");
        // Resuming interstitials is skipped until an InterstitialAdLoader instance exists and
        // InterstitialAds has been created.
        if (active) {
            log.debug("activate");
            adControlSite.setAdHost(adHost);
            adControlSite.resumeAds();
            if (InterstitialAdLoader.instance != null) {
                InterstitialAds interstitialAds = InterstitialAds.getInstance();
                if (interstitialAds != null) {
                    interstitialAds.resume();
                }
            }
        } else {
            log.debug("deactivate");
            // Pause and clear the shared site only if it still holds this host; if another manager
            // has taken over, pause this host directly so the other host keeps running.
            if (adControlSite.containsSameAdHost(adHost)) {
                adControlSite.pauseAds();
                adControlSite.setAdHost(null);
            } else {
                adHost.pauseAds();
            }
            if (InterstitialAdLoader.instance != null) {
                InterstitialAds interstitialAds = InterstitialAds.getInstance();
                if (interstitialAds != null) {
                    interstitialAds.pause();
                }
            }
        }
    }

    public final void destroy() {
        log.debug("destroy");
        // Afterwards the controller no longer sends diagnostics to this manager; the shared site's
        // host is not changed here.
        adHost.destroyAds();
        adController.diagnosticsAggregator.removeDiagnosticsListener(this);
    }

    /**
     * The flag is set before initialize runs, so if initialize throws it is not retried on later
     * calls.
     */
    public final synchronized void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            initialize();
        }
    }

    /**
     * This callback and the other status callbacks, apart from setCurrentlyDisplayingAd, do
     * nothing.
     */
    @Override
    public void setAdSequencerStatus(String status) {

    }

    @Override
    public void setAdSearchStatus(String adName, String status) {

    }

    @Override
    public void beginPreparingAd() {

    }

    @Override
    public void setAdProviderFailedStatus(String adName, String status) {

    }

    /**
     * The first displayed ad paints the ad view black; adContainer.adView must be set by then, or
     * this throws a NullPointerException.
     */
    @Override
    public void setCurrentlyDisplayingAd(String status, String source) {
        if (!backgroundSet) {
            adContainer.adView.setBackgroundColor(Color.BLACK);
            backgroundSet = true;
        }

    }

    @Override
    public void setAdProviderStatus(String adProvider, String adName, String status) {

    }

    /**
     * Subclass one-time setup, reached only through ensureInitialized while the static flag is
     * still unset.
     */
    public abstract void initialize();
}
