/*
 * Static helpers for Android ad views and ad requests. They convert view sizes between
 * density-independent and pixel units, strip focus and long-click handling from view trees, pause
 * or resume the WebViews in a tree, pick a banner size class, and build small targeting and
 * comma-list strings. The central method, requestAd, drives an IAdRequestHandler through a fixed
 * sequence: an optional minimum-version gate, reuse of a completed or cached request, or creation
 * and caching of a new one, then attach, start, and a delayed soft-timeout callback. The nested
 * Version type parses and orders the dotted version strings used by that gate.
 */
package com.zenrolio.foundation.android.advertising.bidding;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.cache.request.AdRequest;
import com.zenrolio.foundation.android.advertising.cache.request.IAdRequestHandler;
import com.zenrolio.foundation.android.advertising.cache.request.ICachedAdRequest;
import com.zenrolio.foundation.android.advertising.cache.request.NoFillAdRequest;
import com.zenrolio.foundation.android.adview.DensityConverter;
import com.zenrolio.foundation.android.utils.AppInfoUtils;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.platform.PlatformServices;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import delegates.Action;

public final class AdHelper
{
    /**
     * Shared logger for the helpers; requestAd takes its own Log parameter, which hides this field
     * inside that method.
     */
    private static final Log log = LogFactory.createLogger("AdHelper", App.logLevel);
    /**
     * This is null, so buildTargeting hands callers null rather than an empty string when no
     * targeting is supported.
     */
    public static final String EMPTY_TARGETING = null;

    /**
     * Switches the view to a software layer (if available on the platform)
     * @param view The view whose layer type is changed
     */
    public static void enableSoftwareLayer(View view)
    {
        // setLayerType exists from API 11 onward, and GINGERBREAD_MR1 is API 10, so older devices
        // leave the view unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Converts a density-independent Size to pixels and replaces the view's layout params; a null
     * size leaves the current layout params untouched.
     */
    public static void setAdSize(View view, Size size)
    {
        if (size != null)
        {
            DensityConverter dc = new DensityConverter(view.getContext());
            Size realSize = dc.toPixelSize(size);
            // Pixel dimensions are rounded to whole ints, and the new params are always
            // RelativeLayout params, whatever the parent's type.
            view.setLayoutParams(new RelativeLayout.LayoutParams(Size.round(realSize.width), Size.round(realSize.height)));
        }
    }

    /**
     * Runs width and height through DensityConverter.toDp using the view's context, the reverse
     * direction of the conversion in setAdSize.
     */
    public static Size createSize(View view, int width, int height)
    {
        DensityConverter dc = new DensityConverter(view.getContext());
        return new Size(dc.toDp(width), dc.toDp(height));
    }

    /**
     * Recursively turns off focusability for the view and every descendant. A WebView also loses
     * initial focus, long-click handling and haptic feedback.
     */
    public static void disableFocus(View view)
    {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        // WebView is itself a ViewGroup, so it must be tested first; its own children are not
        // visited by the recursive branch below.
        if (view instanceof WebView)
        {
            WebView wv = (WebView) view;
    
            WebSettings settings = wv.getSettings();
            // getSettings is null-checked so a WebView without settings still gets the long-click
            // and haptic changes below.
            if (settings != null)
            {
                settings.setNeedInitialFocus(false);
                // getDir with MODE_PRIVATE creates or opens an app-private "databases"
                // directory.
                settings.setDatabasePath(wv.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
            }
            // Returning true consumes the long click, so the WebView's default long-press handling
            // never runs.
            wv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view)
                {
                    // Prevent long click:
                    return true;
                }
            });
            wv.setHapticFeedbackEnabled(false);
        }
        else if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            int i = 0;
            // getChildCount is re-read on each pass rather than cached, and each child is handled
            // depth-first before the next sibling.
            while (i < group.getChildCount())
            {
                AdHelper.disableFocus(group.getChildAt(i));
                i++;
            }
        }
    }

    /**
     * Accepts a {@link Size} and makes sure the size matches the {@link AdSizeClass}
     * @param size The size to match
     * @param adSize The AdSize class to match
     * @return A new Size instance that contains the {@link AdSizeClass} height with the appropriate width
     */
    public static Size withHeight(Size size, AdSizeClass adSize)
    {
        return new Size(size.width, adSize.getHeight());
    }

    /**
     * Returns LEADERBOARD only when the screen layout is LARGE or bigger and the given width is at
     * least the 728x90 unit's width; otherwise BANNER. Because of short-circuiting, overrideSize
     * is dereferenced only on large screens, so a null size on a smaller screen still returns
     * BANNER.
     */
    public static AdSizeClass getSizeClass(Size overrideSize)
    {
        Configuration config = ApplicationDelegateBase.getInstance().getResources().getConfiguration();
        boolean isLargeScreen = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isLargeScreen && overrideSize.width >= AdUnitConfiguration.ADSIZE_728x90.width)
        {
            return AdSizeClass.LEADERBOARD;
        }
        return AdSizeClass.BANNER;
    }

    /**
     * Each early exit reports to the handler exactly once: onNoFill for a version skip or a
     * no-fill request, and onAdapterConfigurationError when no request can be created. An invalid
     * minimum or comparison version is logged, and the request still goes ahead.
     */
    public static <TCacheableAdRequest extends AdRequest, TCachedAdRequest extends ICachedAdRequest> void requestAd(Log log, final IAdRequestHandler<TCacheableAdRequest, TCachedAdRequest> requestHandler)
    {
        // Skip the request when the version is older than the configured minimum version.
        // An "r" prefix compares against a fixed version instead of the app version.
        String minVersionString = requestHandler.getMinVersion();
        if (!Strings.isNullOrEmpty(minVersionString))
        {
            // With an "r" prefix, the rest of the string is compared against the fixed string
            // below instead of the installed app's versionName; for example, "r5.0" parses to
            // 5.0.0.
            boolean isR = minVersionString.startsWith("r");
            if (isR)
            {
                minVersionString = minVersionString.substring(1);
            }
            Version minVersion = Version.parse(minVersionString);
            if (minVersion.isValid())
            {
                String comparisonVersionString = isR ? "4.1.9" :
                    AppInfoUtils.getPackageInfo(ApplicationDelegateBase.getInstance()).versionName;
                Version comparisonVersion = Version.parse(comparisonVersionString);
                if (comparisonVersion.isValid())
                {
                    // A negative result means the comparison version is older. For example, app
                    // version "2.3" (2.3.0) against minimum "2.10" (2.10.0) compares minor 3 with
                    // 10 and gives -1, so the request is skipped.
                    if (Version.compare(comparisonVersion, minVersion) < 0)
                    {
                        log.info("Skipping ad request for '%s' because of minVersion %s", requestHandler.getLabel(), requestHandler.getMinVersion());
                        requestHandler.onNoFill();
                        return;
                    }
                }
                else
                {
                    log.error("Invalid comparison version %s", comparisonVersionString);
                }
            }
            else
            {
                log.error("Invalid minimum version %s", requestHandler.getMinVersion());
            }
        }

        // The lookup order matters: a previously completed request wins over a cached pending one,
        // and only when both are null is a new request created.
        TCachedAdRequest request = requestHandler.findPreviousCompletedRequest();
        if (request == null)
        {
            request = requestHandler.findCachedAdRequest();
        }
        else
        {
            log.info("Re-using previously completed request for '%s'", request.getLabel());
        }
        if (request == null)
        {
            TCacheableAdRequest cacheableRequest = requestHandler.createCacheableAdRequest();
            if (cacheableRequest == null)
            {
                log.error("Unable to create ad request for " + requestHandler.getLabel() + "!");
                requestHandler.onAdapterConfigurationError();
                return;
            }
            // A NoFillAdRequest marks a deliberate no-fill rather than a failure, so it is
            // reported through onNoFill and never cached.
            if (cacheableRequest instanceof NoFillAdRequest)
            {
                requestHandler.onNoFill();
                return;
            }
            request = requestHandler.cacheAdRequest(cacheableRequest);
        }

        // Attaching happens before start so that listeners are in place when the request begins
        // and emits status updates.
        requestHandler.attachAdRequest(request);

        // A reused request may already be running; starting only unstarted ones prevents a
        // duplicate network request and a duplicate "requesting" status.
        if (!request.isStarted())
        {
            String searchModifier = request.getSearchModifier();
            AdStatus status = Strings.isNullOrEmpty(searchModifier) ? AdStatus.requesting() : AdStatus.requesting("with " + searchModifier);
            requestHandler.setCurrentStatus(status);
            request.start();
        }

        // The soft timeout is scheduled only while the request is still open. The handler's value
        // is in seconds and invokeDelayed takes milliseconds, so 10 seconds becomes 10000 ms.
        if (!request.isCompleted())
        {
            requestHandler.invokeDelayed(new Action() {
                @Override
                public final void invoke()
                {
                    requestHandler.handleSoftTimeout();
                }
            }, requestHandler.getSoftTimeoutSeconds() * 1000);
        }
    }

    /**
     * Calls onResume (value true) or onPause (value false) on every WebView in the tree, recursing
     * into nested ViewGroups but not into WebViews. Those WebView methods exist from API 11, so
     * nothing happens below Honeycomb.
     */
    public static void setWebViewsActive(ViewGroup parent, boolean value)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View child = parent.getChildAt(i);
                if (child instanceof WebView)
                {
                    WebView webView = (WebView)child;
                    // Resume or pause the web view
                    if (value)
                    {
                        // A NullPointerException thrown from inside onResume or onPause is
                        // reported through the platform lifetime with the platform name, and the
                        // loop moves on to the remaining children.
                        try
                        {
                            webView.onResume();
                        }
                        catch (NullPointerException e)
                        {
                           PlatformBase.getInstance().getLifetime().logException("RD-253 on " + PlatformBase.getInstance().getName(), e);
                        }
                    }
                    else
                    {
                        try
                        {
                            webView.onPause();
                        }
                        catch (NullPointerException e)
                        {
                            PlatformBase.getInstance().getLifetime().logException("RD-253 on " + PlatformBase.getInstance().getName(), e);
                        }
                    }
                }
                else if (child instanceof ViewGroup)
                {
                    setWebViewsActive((ViewGroup) child, value);
                }
            }
        }
    }

    /**
     * True when the width equals either the 600x90 or the 728x90 unit width and the height equals
     * the 600x90 unit height.
     */
    public static boolean isLeaderboardSize(int width, int height)
    {
        return (width == AdUnitConfiguration.ADSIZE_600x90.width || width == AdUnitConfiguration.ADSIZE_728x90.width) && height == AdUnitConfiguration.ADSIZE_600x90.height;
    }

    /**
     * Returns true when the platform reports isSupported. Otherwise it throws if the platform is
     * enabled, or logs an error with the call stack and returns false. AdRequestCache uses the
     * result to choose between its shared and throwaway caches.
     */
    public static boolean isOnMainThread()
    {
        boolean result;
        PlatformServices platform = PlatformBase.getInstance();
        if (platform.isSupported())
        {
            result = true;
        }
        else if (platform.isEnabled())
        {
            throw new UnsupportedOperationException("Expected to be running on main thread!");
        }
        else
        {
            log.error((Object) "Unexpected call on non-main thread!", new Throwable());
            result = false;
        }
        return result;
    }

    /**
     * Joins two comma-separated lists. For example, ("a,b", "c") gives "a,b,c"; ("a,", "c") gives
     * "a,c" with no doubled comma; ("a", null) gives "a"; (null, null) gives "". The added string
     * is not checked for a leading comma.
     */
    public static String appendToList(String baseString, String addedString)
    {
        String targetString;
        if (baseString == null || baseString.isEmpty())
        {
            targetString = addedString == null ? "" : addedString;
        }
        else if (addedString != null && !addedString.isEmpty())
        {
            // we have two non-empty lists, so append comma separated values
            if (!baseString.endsWith(","))
            {
                baseString = baseString + ",";
            }
            baseString = baseString + addedString;
            targetString = baseString;
        } else
        {
            targetString = baseString;
        }

        return targetString;
    }

    /**
     * Returns the platform Location that the provider-specific location wraps, or null when the
     * targeting service has no location for that provider name.
     */
    public static Location getLocation(IUserTargetingInformation targetingService, String name)
    {
        Location resultLocation = null;
        com.zenrolio.foundation.advertising.location.Location userLocation = targetingService.getLocationForProvider(name);
        if (userLocation != null)
        {
            resultLocation = userLocation.getNativeObject(Location.class);
        }
        return resultLocation;
    }

    /**
     * Produces "loc", "gend" or "loc, gend" from the two flags, and null (EMPTY_TARGETING) when
     * neither is supported.
     */
    public static String buildTargeting(boolean isLocationSupported, boolean isGenderSupported)
    {
        String result;
        if (!isLocationSupported && !isGenderSupported)
        {
            result = EMPTY_TARGETING;
        }
        else
        {
            StringBuilder targeting = new StringBuilder();
            if (isLocationSupported)
            {
                targeting.append("loc");
            }
            if (isGenderSupported)
            {
                if (targeting.length() > 0)
                {
                    targeting.append(", ");
                }
                targeting.append("gend");
            }
            result = targeting.toString();

        }
        return result;
    }

    /**
     * Immutable major.minor.patch value. Any string that fails to parse maps to the shared EMPTY
     * instance, whose negative major marks it invalid.
     */
    private static final class Version
    {
        /**
         * Accepts one to three dot-separated digit groups, optionally followed by a "-" suffix.
         * For example, "1.2-beta" becomes 1.2.0 and "3" becomes 3.0.0, while "v1.2" does not
         * match.
         */
        private static Pattern PATTERN = Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:-.*)?$");
        /**
         * Memo of parsed strings. It is replaced with a copied map rather than mutated in place,
         * so a reader that already holds the old map never sees it change.
         */
        private static volatile Map<String, Version> cache;

        private final int major;
        private final int minor;
        private final int patch;

        private static final Version EMPTY = new Version(-1, -1, -1);

        public Version(int major, int minor, int patch)
        {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        /**
         * Looks the string up in the memo first. On a miss it parses the string, then stores the
         * result in a fresh copy of the map; that copy is published to the cache field only when
         * no map existed yet. A null value maps to EMPTY.
         */
        static Version parse(String value)
        {
            boolean revalidate = false;
            Map<String, Version> map = cache;
            if (map == null)
            {
                map = new HashMap<String, Version>();
                revalidate = true;
            }
            Version version = map.get(value);
            if (version == null)
            {
                if (value == null)
                {
                    version = EMPTY;
                }
                else
                {
                    Matcher matcher = PATTERN.matcher(value);

                    if (!matcher.matches())
                    {
                        version = EMPTY;
                    }
                    else
                    {
                        // A digit group too long for an int makes parseInt throw
                        // NumberFormatException, which propagates to the caller.
                        int major = Integer.parseInt(matcher.group(1));
                        // minor and patch parts are optional
                        int minor = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
                        int patch = matcher.group(3) != null ? Integer.parseInt(matcher.group(3)) : 0;
                        version = new Version(major, minor, patch);
                    }
                }
                map = new HashMap<String, Version>(map);
                map.put(value, version);
            }

            if (revalidate)
            {
                cache = map;
            }

            return version;
        }

        final boolean isValid()
        {
            return major >= 0;
        }

        /**
         * Returns -1, 0 or 1, comparing major, then minor, then patch. Invalid or null versions
         * sort after valid ones: (invalid, 1.0.0) gives 1, (1.0.0, invalid) gives -1, and two
         * invalid versions compare equal.
         */
        public static int compare(Version left, Version right)
        {
            int result = 0;
            if (left == null || !left.isValid())
            {
                if (right != null && right.isValid())
                {
                    result = 1;
                }
            }
            else if (right == null || !right.isValid())
            {
                result = -1;
            }
            else if (left.major != right.major)
            {
                result = Version.compareInts(left.major, right.major);
            }
            else if (left.minor != right.minor)
            {
                result = compareInts(left.minor, right.minor);
            }
            else if (left.patch != right.patch)
            {
                result = compareInts(left.patch, right.patch);
            }

            return result;
        }

        private static int compareInts(int x, int y)
        {
            return x < y ? -1 : x == y ? 0 : 1;
        }
    }
}
