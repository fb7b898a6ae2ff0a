/*
 * Wraps an IAdUnit with request bookkeeping and timing events. requestAd marks a request pending
 * and starts a pair of provider-level timed events; an inner listener registered in the
 * constructor clears the pending request on receipt or failure, marks an ad pending on receipt,
 * and logs whichever of the load or error events fits. Callers poll hasPendingRequest, which also
 * aborts a request older than 45 seconds, and hasPendingAd, which showAd clears. Mediated provider
 * status updates keep a second pair of timing events for each mediated attempt.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.App;
import com.zenrolio.foundation.logging.Event;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.platform.PlatformBase;

public class AdUnitLogic implements IAdUnitLogic {

    private static final String BANNER_PROVIDER_TIMED_EVENT_CATEGORY = "BannerProviderTimed";
    
    private static final String START_TO_LOAD_EVENT_NAME = "StartToLoaded";
    private static final String START_TO_ERROR_EVENT_NAME = "StartToError";
    
    /**
     * Age of a request after which hasPendingRequest aborts it: 45000 ms of monotonic uptime.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 45000;
    
    private static final Log log = LogFactory.createLogger("AdUnitLogic", App.logLevel);

	private final IAdUnit adUnit;
    private final String id;
    private final float showRate;
    private final int softTimeoutSeconds;
    private final String settingsName;
	
    /**
     * Each pair holds the load and error events for the current attempt; whichever outcome arrives
     * logs its event, and both are nulled so the other cannot be logged later.
     */
    private Event startToLoaded, startToError;
    private Event startToLoadedMediated, startToErrorMediated;
    
    /**
     * pendingRequest runs from requestAd until a result, destroyAd or the timeout; pendingAd runs
     * from a received ad until showAd, a failure or destroyAd.
     */
    private boolean pendingRequest, pendingAd;

    private long requestTimeMillis;
	
    public AdUnitLogic(IAdUnit adUnit, String id, float showRate, int softTimeoutSeconds, String settingsName) {
    	this.adUnit = adUnit;
        this.id = id;
        this.showRate = showRate;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.settingsName = settingsName;
        
        // Registered in the constructor so callbacks from the very first request already update
        // the flags and timing events.
        addListener(new AdUnitLogicSimpleAdUnitListener());
    }

    public float getShowRate() {
        return showRate;
    }

    public String getSettingsName() {
        return settingsName;
    }

    public void hideAd(boolean propagate) {
        if (adUnit.isVisible()) {
            log.debug("[ -- Hiding %s -- ]", id);
            adUnit.hideAd(propagate);
        }
    }

    /**
     * The call goes to the ad unit even when it is already visible; only the log line depends on
     * visibility.
     */
    public void showAd() {
        pendingAd = false;
        if (!adUnit.isVisible()) {
            log.debug("[ -- Showing %s -- ]", id);
        }
        adUnit.showAd();
    }

    public void destroyAd() {
        // The flags are cleared before calling into the ad unit, so a throw from abort, destroy or
        // view removal still leaves no pending state; the exception is logged, not rethrown.
        try {
            pendingRequest = false;
            pendingAd = false;
            adUnit.abortAdRequest();
            adUnit.destroy();
            adUnit.getView().remove();
        }
        catch (Exception e) {
            log.error((Object) ("destroyAd: Failed destroying ad for " + id), e);
        }
    }

    public void pause() {
    	adUnit.pause();
        // Dropping the timing events means a result arriving after pause logs nothing, since
        // logTimedEvent skips null events.
        startToError = null;
        startToLoaded = null;
        startToErrorMediated = null;
        startToLoadedMediated = null;
    }

    public void resume() {
    	adUnit.resume();
    }

    public void requestAd() {
        // The events are made before the request starts, so the listener already has them when a
        // result arrives.
        createProviderTimedEvents();
    	try {
            pendingRequest = true;
            requestTimeMillis = Uptime.monotonicMillis();
            adUnit.requestAd();
        }
        catch (Exception e) {
            log.error((Object) ("requestAd: Failed requesting ad for " + id), e);
            // A throw is turned into a failure through the ad unit instead of reaching the caller;
            // pendingRequest stays true unless that failure reaches the listener.
            adUnit.simulateAdFailure("requestAd failed immediately - " + e.toString());
        }
    }

    public boolean hasPendingAd() {
        return pendingAd;
    }

    public boolean hasPendingRequest() {
        if (pendingRequest) {
            
        	// Did the ad take _too long_ to load?
        	if (Uptime.monotonicMillis() - requestTimeMillis > REQUEST_TIMEOUT_MILLIS) {
        		// The flag is cleared before aborting so a throw from abortAdRequest cannot leave
        		// the request pending. Requested at 10000 ms and polled at 55001 ms, 45001 >
        		// 45000, so it is aborted; polled at 55000 ms, it is not.
        		pendingRequest = false;
        		log.warn("Aborting request for ad unit '" + id + "'");
        		
        		try {
        			adUnit.abortAdRequest();
        		}
        		catch (RuntimeException e) {
        			log.error((Object) ("Error aborting request for ad unit '" + id + "'"), e);
        		}
        	}
        }

        return pendingRequest;
    }

    public String getAdUnitId() {
        return id;
    }

    public int getSoftTimeoutSeconds() {
        return softTimeoutSeconds;
    }
    
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return adUnit.getMediatedAdType();
    }

    public void addListener(IBannerAdUnitListener listener) {
    	adUnit.addListener(listener);
    }
    
    private void createProviderTimedEvents() {
        String eventName = getSettingsName();

        Logger logger = PlatformBase.getInstance().getLifetime();
        startToLoaded = createTimedEvent(logger, eventName, START_TO_LOAD_EVENT_NAME);
        startToError = createTimedEvent(logger, eventName, START_TO_ERROR_EVENT_NAME);
    }

    private static void logTimedEvent(Logger logger, Event e) {
        if (e != null) {
            logger.logEvent(e);
        }
    }

    private static Event createTimedEvent(Logger logger, String eventName, String nestedEvent) {
        Event e;
        // The new event goes to the logger's endTimedEvent at once, and the same instance is kept
        // so logTimedEvent can pass it to logEvent when an outcome arrives.
        logger.endTimedEvent(e = new Event(BANNER_PROVIDER_TIMED_EVENT_CATEGORY, eventName, nestedEvent));
        return e;
    }
    
    @Override
    public int getDisplayTimeSeconds() {
    	return adUnit.getDisplayTimeSeconds();
    }
    
    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
    	return adUnit.getTimeSinceLastHeartbeatMilliseconds();
    }

    @Override
    public boolean showDuringStartup() {
        return adUnit.showDuringStartup();
    }
    
    @Override
    public String getSearchModifier() {
        return adUnit.getSearchModifier();
    }

    private class AdUnitLogicSimpleAdUnitListener extends SimpleBannerAdUnitListener {
    	
    	@Override
    	public void onReceivedAd() {
    		final AdUnitLogic logic = AdUnitLogic.this;
    		
    		logic.pendingAd = true;
    		logic.pendingRequest = false;
    		
    		logTimedEvent(PlatformBase.getInstance().getLifetime(), logic.startToLoaded);
    		
    		// Nulling both keeps a later failure for the same attempt from also logging the error
    		// event.
    		logic.startToLoaded = logic.startToError = null;
    	}
    	
    	@Override
    	public void onAdFailure(String errorReason) {
    		final AdUnitLogic logic = AdUnitLogic.this;
    		
    		logic.pendingAd = false;
    		logic.pendingRequest = false;
    		
    		logTimedEvent(PlatformBase.getInstance().getLifetime(), logic.startToError);
            logic.startToLoaded = logic.startToError = null;
    	}
    	
    	@Override
        public void onUpdateMediatedProviderStatus(
                final Class<? extends AdUnitConfiguration> mediatedAdType,
                final String modifier,
                final AdStatus status) {
    		
    		// The base listener handles the update first; the timing work follows.
    		super.onUpdateMediatedProviderStatus(mediatedAdType, modifier, status);
    		
            final Logger logger = PlatformBase.getInstance().getLifetime();
            final AdUnitLogic logic = AdUnitLogic.this;
            
            switch (status.getType()) {
            case REQUESTING:
                // A new mediated attempt replaces any earlier mediated events that were never
                // logged.
                createMediatedProviderTimedEvents(mediatedAdType, modifier);
                break;
            case RECEIVED:
                logTimedEvent(logger, logic.startToLoadedMediated);
                logic.startToLoadedMediated = logic.startToErrorMediated = null;
                break;
            case FAILED:
                logTimedEvent(logger, logic.startToErrorMediated);
                logic.startToLoadedMediated = logic.startToErrorMediated = null;
                // After a mediated failure, fresh provider-level events are started, so
                // provider-level timing restarts from this point.
                createProviderTimedEvents();
                break;
            default:
               break;
           } 
        }
    	
    	private void createMediatedProviderTimedEvents(Class<? extends AdUnitConfiguration> mediatedAdType, String modifier) {
            final String providerName;

            // A null or empty modifier falls back to the configuration's provider name; with
            // settings name "Banner" and modifier "m" the event name is "Banner(m)".
            if (Strings.isNullOrEmpty(modifier)) {
                providerName = AdUnitConfiguration.getProviderName(mediatedAdType);
            } else {
                providerName = modifier;
            }

            final String eventName = getSettingsName() + "(" + providerName + ")";
            Logger logger = PlatformBase.getInstance().getLifetime();
            
            final AdUnitLogic logic = AdUnitLogic.this;
            logic.startToLoadedMediated = createTimedEvent(logger, eventName, START_TO_LOAD_EVENT_NAME);
            logic.startToErrorMediated = createTimedEvent(logger, eventName, START_TO_ERROR_EVENT_NAME);
        }
    	
    }
    
}
