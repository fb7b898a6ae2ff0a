/*
 * Banner view for the SDK that adds targeting, size mapping and thread handling on top of
 * InlineAdView. Construction pushes location and gender preferences into the global SDK state,
 * picks an SDK ad size from the requested Size, and stores it in request metadata. getAd then sets
 * the site ID and issues the request, or fails at once on unsupported API levels. Any listener
 * given to setListener is wrapped so SDK callbacks are re-dispatched through the execution
 * context's UI-thread scheduler.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import delegates.Action;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.bidding.AdHelper;
import com.zenrolio.foundation.layout.Size;
import com.millennialmedia.InlineAd;

@SuppressLint("ViewConstructor")
public class MillennialAdWrapper extends InlineAdView {

    /**
     * Default provider name passed to allowLocationForProvider when deciding whether location may
     * be used.
     */
    public static final String PROVIDER_NAME = "MillennialLocationTest";
    private static boolean initialized;

    private final IAdExecutionContext adExecutionContext;
    private final String siteId;

    private final InlineAd.InlineAdMetadata inlineAdMetadata;

    protected MillennialAdWrapper(Context context, IAdExecutionContext adExecutionContext, String siteId, String placementId,
            Size size, IUserTargetingInformation userTargetingInformation) {
        this(context, adExecutionContext, siteId, placementId, size, userTargetingInformation, PROVIDER_NAME);
    }

    /**
     * super runs first, so the SDK is initialized before configureUserTargetingInformation writes
     * location and gender; on an uninitialized SDK those setters would only log warnings.
     */
    protected MillennialAdWrapper(Context context, IAdExecutionContext adExecutionContext, String siteId, String placementId,
            Size size, IUserTargetingInformation userTargetingInformation, String providerName) {
        super(context, placementId);
        this.adExecutionContext = adExecutionContext;
        this.siteId = siteId;

        configureUserTargetingInformation(userTargetingInformation, providerName);

        // Size mapping: 728x90 becomes LEADERBOARD, 468x60 and 600x90 become FULL_BANNER, and any
        // other size, such as 320x50, falls back to BANNER.
        InlineAd.AdSize adSize = InlineAd.AdSize.BANNER;
        if (size.sameAs(AdUnitConfiguration.ADSIZE_728x90)) {
            adSize = InlineAd.AdSize.LEADERBOARD;
        } else if (size.sameAs(AdUnitConfiguration.ADSIZE_468x60) || size.sameAs(AdUnitConfiguration.ADSIZE_600x90)) {
            adSize = InlineAd.AdSize.FULL_BANNER;
        }

        inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(adSize);
        // The requested Size itself, not the mapped SDK size, is applied to this view through
        // AdHelper.
        AdHelper.setAdSize(this, size);
    }

    /**
     * Writes to global SDK state, so the values apply to every ad requested afterwards, and the
     * most recently constructed wrapper's targeting wins.
     */
    public static void configureUserTargetingInformation(IUserTargetingInformation userTargetingInformation, String providerName) {
        MMSDKHelper.setLocationEnabled(userTargetingInformation.allowLocationForProvider(providerName));
        MMSDKHelper.setGender(userTargetingInformation.getGender());
    }

    public static MillennialAdWrapper create(Context context, IAdExecutionContext adExecutionContext, String siteId, String placementId,
            Size size, IUserTargetingInformation userTargetingInformation) {

        ensureInitialized();
        return new MillennialAdWrapper(context, adExecutionContext, siteId, placementId, size, userTargetingInformation);
    }

    /**
     * Because InlineAdView stores the wrapped listener, failAdLoad notifications also reach the
     * caller's listener through the UI-thread scheduler.
     */
    @Override
    public void setListener(InlineAd.InlineListener listener) {
        super.setListener(new RequestListenerWrapper(listener));
    }

    /**
     * On API levels below the minimum, no request is made and failure goes to the listener.
     * Otherwise, because AppInfo is shared across wrappers, each request writes its own site ID
     * just before requesting.
     */
    public void getAd() {

        if (!MillennialAdProvider.canDisplayAds()) {
            failAdLoad();
        } else {
            MMSDKHelper.setSiteId(siteId);
            request(inlineAdMetadata);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void destroy() {
    }

    public String getSearchModifier() {
        return getEffectiveSearchModifier();
    }

    /**
     * Builds the targeting string from the SDK's current location flag and whether a known gender
     * is stored. It is static because that state is global.
     */
    public static String getEffectiveSearchModifier() {
        return AdHelper.buildTargeting(MMSDKHelper.isLocationEnabled(), MMSDKHelper.isGenderSet());
    }

    protected static void ensureInitialized() {
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * Forwards every SDK callback, with its arguments unchanged, through adExecutionContext's
     * UI-thread scheduler instead of invoking the wrapped listener directly from the SDK.
     */
    private class RequestListenerWrapper implements InlineAd.InlineListener {

        private final InlineAd.InlineListener inlineListener;

        public RequestListenerWrapper(InlineAd.InlineListener inlineListener) {
            this.inlineListener = inlineListener;
        }

        @Override
        public void onRequestSucceeded(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    setBackgroundColor(Color.TRANSPARENT);
                    requestLayout();
                    inlineListener.onRequestSucceeded(inlineAd);
                }
            });
        }

        @Override
        public void onRequestFailed(final InlineAd inlineAd, final InlineAd.InlineErrorStatus inlineErrorStatus) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onRequestFailed(inlineAd, inlineErrorStatus);
                }
            });
        }

        @Override
        public void onClicked(final InlineAd inlinead) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onClicked(inlinead);
                }
            });
        }

        @Override
        public void onResize(final InlineAd inlineAd, final int width, final int height) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onResize(inlineAd, width, height);
                }
            });
        }

        @Override
        public void onResized(final InlineAd inlineAd, final int width, final int height, final boolean isFinished) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onResized(inlineAd, width, height, isFinished);
                }
            });
        }

        @Override
        public void onExpanded(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onExpanded(inlineAd);
                }
            });
        }

        @Override
        public void onCollapsed(final InlineAd inlineAd) {
            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onCollapsed(inlineAd);
                }
            });
        }

        @Override
        public void onAdLeftApplication(final InlineAd inlineAd) {

            scheduleOnUiThread(new Action() {
                @Override
                public void invoke() {
                    inlineListener.onAdLeftApplication(inlineAd);
                }
            });
        }

        private void scheduleOnUiThread(Action action) {
            adExecutionContext.scheduleOnUiThread(action);
        }
    }
}
