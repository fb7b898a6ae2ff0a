package com.zenrolio.foundation.android.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.filesystem.AndroidFileSystem;
import com.zenrolio.foundation.android.json.JsonSettingsParser;
import com.zenrolio.foundation.android.network.DefaultDownloaderFactory;
import com.zenrolio.foundation.android.network.UrlDownloader;
import com.zenrolio.foundation.android.xml.XmlReaderFactory;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.filesystem.IFileSystem;
import com.zenrolio.foundation.json.IJsonSettingsParser;
import com.zenrolio.foundation.common.DefaultTagged;
import com.zenrolio.foundation.common.Formatter;
import com.zenrolio.foundation.common.Identifiable;
import com.zenrolio.foundation.common.Scopable;
import com.zenrolio.foundation.common.Tagged;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.ratings.SettingsStore;
import com.zenrolio.foundation.tasks.IIdleServiceFactory;
import com.zenrolio.foundation.tasks.ITaskFactory;
import com.zenrolio.foundation.tasks.ITaskScheduler;
import com.zenrolio.foundation.tasks.TaskScheduler;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.threading.scheduling.Disposable;
import com.zenrolio.foundation.xml.IXmlReaderFactory;

public final class AndroidPlatform extends PlatformBase {
    private Boolean debuggable;


    @Override
    public final void registerDependencies(ManagedContainer container) {
        // Base registrations are made first, then the Android ones below.
        super.registerDependencies(container);

        container.forType(LooperScheduler.class).implementedBy(MainLooperScheduler.class);
        // Disposable resolves through the LooperScheduler registration. It therefore gets a
        // MainLooperScheduler, which must be created on the main thread.
        container.forType(Disposable.class).sameAs(LooperScheduler.class);
        container.forType(Identifiable.class).implementedBy(NetworkStatus.class);
        container.forType(ITaskScheduler.class).implementedBy(TaskScheduler.class);
        container.forType(ITaskFactory.class).implementedBy(TaskFactory.class);
        container.forType(IIdleServiceFactory.class).implementedBy(IdleServiceFactory.class);
        container.forType(Formatter.class).implementedBy(UrlDownloader.class);
        container.forType(Scopable.class).implementedBy(DefaultDownloaderFactory.class);
        container.forType(Tagged.class).implementedBy(DefaultTagged.class);
        container.forType(IXmlReaderFactory.class).implementedBy(XmlReaderFactory.class);
        container.forType(IFileSystem.class).implementedBy(AndroidFileSystem.class);
        container.forType(SettingsStore.class).implementedBy(SharedPreferenceStore.class);
        container.forType(IJsonSettingsParser.class).implementedBy(JsonSettingsParser.class);
    }


    @Override
    public final void log(String key, String context, String type, String message, Object... params) {
        // Formatting happens only when params are given, so a message containing a literal % and
        // no params is logged unchanged.
        if (params.length > 0) {
            message = Strings.format(message, params);
        }

        if (!Strings.isNullOrEmpty(context)) {
            message += " (context: " + context + ")";
        }

        // FATAL is logged at error level. Any unrecognised type falls back to debug.
        if (type.equals("INFO")) {
            android.util.Log.i(key, message);
        } else if (type.equals("ERROR") || type.equals("FATAL")) {
            android.util.Log.e(key, message);
        } else if (type.equals("WARN")) {
            android.util.Log.w(key, message);
        } else {
            android.util.Log.d(key, message);
        }
    }


    @Override
    public final boolean isEnabled() {
        // The manifest debuggable flag is read once and then cached.
        if (debuggable == null) {
            Context context = ApplicationDelegateBase.getInstance();
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return debuggable;
    }


    @Override
    public final boolean isSupported() {
        // True only on the main thread.
        return (Looper.getMainLooper() == Looper.myLooper());
    }


    /**
     * Example: manufacturer "acme" with model "X1" gives "Acme X1". Model "acme x1" is already
     * prefixed, so it gives "Acme x1". Only the first letter is changed.
     */
    @Override
    public final String getName() {
        String manufacturer = (Build.MANUFACTURER == null) ?
                 "" : Build.MANUFACTURER;

        String model = (Build.MODEL == null) ?
                 "" : Build.MODEL;

        if (!Strings.isNullOrEmpty(manufacturer) &&
                !model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = manufacturer + " " + model;
        }

        // This check guards substring against an empty model.
        if (model.length() > 0) {
            model = model.substring(0, 1).toUpperCase() + model.substring(1);
        }

        return model;
    }


    public static void install() {
        // Must run once before anything reads PlatformBase.instance. A second call throws.
        AndroidPlatform platform = new AndroidPlatform();

        if (PlatformBase.instance != null) {
            throw new UnsupportedOperationException("Cannot Initialize " +
                "PlatformSpecific twice.");
        }

        PlatformBase.instance = platform;
    }

}
