/*
 * Loads remote configuration from a Google Tag Manager container and hands it to a callback as
 * ContainerValues. loadInBackground first probes the optional default resource to record its size,
 * or its failure, for later error reports. It then sets TagManager verbose logging, pushes
 * marketName and debugBuild into the data layer, and requests the container. A successful initial
 * result always reaches the callback. Later container refreshes reach it only if the callback
 * wants updates, and lastRefreshTime suppresses refreshes the listener has already handled.
 * Failures are reported to the lifetime logger as exceptions that carry the status details.
 */
package com.zenrolio.foundation.android.remoteconfig.gtm;

import android.content.Context;
import android.content.res.Resources;

import com.zenrolio.App;
import com.zenrolio.foundation.android.platform.AndroidPlatform;
import com.zenrolio.foundation.android.remoteconfig.JsonConfigValues;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigLoader;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.ratings.market.MarketInfo;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class TagManagerConfigLoader extends RemoteConfigLoader {
    static final Log log = LogFactory.createLogger("GoogleTagManagerRemoteConfig", App.logLevel);

    private final Context context;
    private final MarketInfo marketInfo;
    final String containerId;
    private final int defaultResourceId;
    private final Logger logger;
    /**
     * Holds the refresh time of the last container the availability listener handled. It starts at
     * 0 and is shared by every load on this instance, so a repeated load treats earlier refreshes
     * as already seen.
     */
    long lastRefreshTime;

    public TagManagerConfigLoader(Context context, String containerId, int defaultResourceId) {
        this.context = context;
        // When marketInfo is null, no market name is pushed to the data layer.
        marketInfo = null;
        this.containerId = containerId;
        this.defaultResourceId = defaultResourceId;
        logger = PlatformBase.getInstance().getLifetime();
    }

    public TagManagerConfigLoader(Context context, MarketInfo marketInfo, String containerId, int defaultResourceId) {
        this.context = context;
        this.marketInfo = marketInfo;
        this.containerId = containerId;
        this.defaultResourceId = defaultResourceId;
        logger = PlatformBase.getInstance().getLifetime();
    }

    @Override
    public final void loadInBackground(final Callback callback) {
        final Logger localLogger = PlatformBase.getInstance().getLifetime();

        int defaultResourceSize = 0;
        boolean failedToLoadDefaultResource = false;

        // A value of -1 means there is no default resource, so the size stays 0 and no error is
        // recorded.
        if (defaultResourceId != -1) {
            try {
                // getResourceName throws NotFoundException for an unknown id, so a missing
                // resource is caught before the resource is opened.
                context.getResources().getResourceName(defaultResourceId);
                InputStream inputStream = context.getResources().openRawResource(defaultResourceId);
                // The value from available() is taken as the resource size; it is used only in
                // failure messages.
                defaultResourceSize = inputStream.available();
                inputStream.close();
            } catch (Resources.NotFoundException e) {
                localLogger.logException("Default container resource is not found", e);
                failedToLoadDefaultResource = true;
            } catch (IOException e) {
                localLogger.logException("Failed to open default container resource", e);
                failedToLoadDefaultResource = true;
            }
        }

        boolean debugLoggingEnabled = AndroidPlatform.getInstance().isEnabled();

        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(debugLoggingEnabled);

        if (marketInfo != null) {
            tagManager.getDataLayer().push("marketName", marketInfo.getMarketName());
        }

        tagManager.getDataLayer().push("debugBuild", debugLoggingEnabled);

        // This text is appended to failure reports so that they show the default resource was
        // missing.
        String previousError = failedToLoadDefaultResource ? " Previous error: no default resource." : "";

        logDebug("Load GTM container " + containerId);

        // Without a callback the container still loads, but nothing is told of the result.
        PendingResult<ContainerHolder> pendingResult = tagManager.loadContainerPreferNonDefault(containerId, defaultResourceId);
        if (callback != null) {
            // These values are copied into finals so the anonymous listeners can capture them.
            final String finalPreviousError = previousError;
            final int finalDefaultResourceSize = defaultResourceSize;
            pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(final ContainerHolder holder) {
                    if (callback.wantUpdates()) {
                        logDebug("wantUpdates is true (containerId " + containerId + ")");
                    }
                    // The listener is registered on each result, so later container refreshes for
                    // this holder reach it.
                    holder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                        @Override
                        public void onContainerAvailable(final ContainerHolder holder, String version) {
                            if (holder.getStatus().isSuccess()) {
                                Container container = holder.getContainer();
                                long refreshTime = container.getLastRefreshTime();
                                // For example, if the listener already handled refresh time 1000,
                                // another 1000 is ignored. A time of 1200 is logged, started as a
                                // timed event and, when updates are wanted, delivered.
                                if (refreshTime != lastRefreshTime) {
                                    logDebug(String.format(Locale.getDefault(), "Loaded container %s, last refresh time %d, version %s", containerId, refreshTime, version));
                                    boolean isDefault = container.isDefault();
                                    // Unlike the initial result, every new refresh starts a timed
                                    // load event, whether the container is the default or not.
                                    localLogger.startTimedEvent(TagManagerConfigLoader.createLoadEvent(container.getContainerId(), isDefault));
                                    log.info("Loaded GTM container %s (last refresh time %d)%s%s",
                                            container.getContainerId(), refreshTime, version == null ? "" : " - updating to version " + version, isDefault ? " - default container" : "");
                                    // A refresh reaches the callback only when the callback asked
                                    // for updates; lastRefreshTime is advanced either way.
                                    if (callback.wantUpdates()) {
                                        callback.onLoadSuccessful(new ContainerValues(holder));
                                    }
                                    lastRefreshTime = refreshTime;
                                } else {
                                    log.debug("Ignoring GTM container update (already seen)");
                                }
                            } else {
                                String exceptionMessage = String.format(Locale.getDefault(), "Status message: %s, statusCode %d, isCanceled %b, isInterrupted %b, hasResolution %b, defaultResourceSize %d, version %s%s",
                                        holder.getStatus().getStatusMessage(), holder.getStatus().getStatusCode(), holder.getStatus().isCanceled(),
                                        holder.getStatus().isInterrupted(), holder.getStatus().hasResolution(), finalDefaultResourceSize, version, finalPreviousError);
                                localLogger.logException("Failed to get remote config", new RuntimeException(exceptionMessage));
                            }
                        }
                    });
                    if (holder.getStatus().isSuccess()) {
                        Container container = holder.getContainer();
                        logDebug(String.format(Locale.getDefault(), "Loaded container %s, last refresh time %d", containerId, container.getLastRefreshTime()));
                        boolean isDefault = container.isDefault();
                        // For the initial result, a timed load event is started only for the
                        // default container.
                        if (isDefault) {
                            localLogger.startTimedEvent(TagManagerConfigLoader.createLoadEvent(container.getContainerId(), isDefault));
                        }
                        // The initial successful result is delivered whatever wantUpdates returns.
                        callback.onLoadSuccessful(new ContainerValues(holder));
                    } else {
                        String exceptionMessage = String.format(Locale.getDefault(), "Status message: %s, statusCode %d, isCanceled %b, isInterrupted %b, hasResolution %b, defaultResourceSize %d, version %s%s",
                                holder.getStatus().getStatusMessage(), holder.getStatus().getStatusCode(), holder.getStatus().isCanceled(),
                                holder.getStatus().isInterrupted(), holder.getStatus().hasResolution(), finalDefaultResourceSize, null, finalPreviousError);
                        localLogger.logException("Failed to get remote config", new RuntimeException(exceptionMessage));
                    }
                }
            });
        }
    }

    /**
     * Messages go to the logger captured at construction, and only when the platform is enabled.
     */
    private void logDebug(String message) {
        if (PlatformBase.getInstance().isEnabled()) {
            logger.logMessage(message);
        }
    }

    /**
     * Adapts a loaded Container to RemoteConfigValues; the JSON lookups come from
     * JsonConfigValues, built on top of getString.
     */
    static final class ContainerValues extends JsonConfigValues {
        private final Container container;

        public ContainerValues(ContainerHolder holder) {
            // Holds the container that is current at construction; later refreshes are delivered
            // as new ContainerValues instances.
            container = holder.getContainer();
        }

        @Override
        public final String getString(String key) {
            return container.getString(key);
        }

        @Override
        public final long getLong(String key) {
            return container.getLong(key);
        }

        @Override
        public final boolean getBoolean(String key) {
            return container.getBoolean(key);
        }
    }
}
