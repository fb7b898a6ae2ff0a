package com.zenrolio.foundation.android;

import android.app.Application;
import android.content.Intent;

import com.zenrolio.foundation.android.platform.AndroidPlatform;
import com.zenrolio.foundation.android.settings.PreferenceAppSettings;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.platform.PlatformBase;

/**
 * Base of the app's Application: sets up the platform and the usage logger the subclass creates,
 * counts the launch, and lets the start-activity detector decide on each start made through it.
 */
public abstract class ApplicationDelegateBase extends Application {
    private static ApplicationDelegateBase instance;
    private static Logger usageLogger;
    public PreferenceAppSettings settings;

    /**
     * The running application; null before onCreate.
     */
    public static ApplicationDelegateBase getInstance() {
        return instance;
    }

    /**
     * The usage logger built by createUsageLogger, also the platform's lifetime logger.
     */
    public static Logger getErrorReporter() {
        return usageLogger;
    }

    protected abstract Logger createUsageLogger();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AndroidPlatform.install();
        usageLogger = createUsageLogger();
        PlatformBase.setLifetime(usageLogger);
        BackgroundStateLifecycleHandler.register(this);
        settings = new PreferenceAppSettings();
        settings.incrementLaunchCount();
    }

    @Override
    public void startActivity(Intent intent) {
        if (UnwantedStartActivityDetector.getInstance().isStartWanted(intent)) {
            super.startActivity(intent);
        }
    }
}
