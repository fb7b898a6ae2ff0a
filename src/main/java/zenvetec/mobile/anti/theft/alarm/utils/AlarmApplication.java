/*
 * Sets up the application process. It supplies the usage logger the base class asks for, and on
 * creation it starts the promotion config load and puts a filter on the detector that screens
 * activity starts. Usage events pass through an asynchronous wrapper to a composite that sends
 * each one to three loggers.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenrolio.foundation.analytics.GoogleAnalyticsUsageLogger;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.StartActivityFilter;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.fabric.FabricUsageLogger;
import com.zenrolio.foundation.logging.AsyncUsageLogger;
import com.zenrolio.foundation.logging.CompositeUsageLogger;
import com.zenrolio.foundation.logging.DefaultUsageLogger;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.logging.LoggerFactory;

public class AlarmApplication extends ApplicationDelegateBase {
    @Override
    protected final Logger createUsageLogger() {
        // AsyncUsageLogger is given a factory instead of a built logger, so the composite is
        // created when the wrapper calls createLogger.
        return new AsyncUsageLogger(new LoggerFactory() {
            @Override
            public final Logger createLogger() {
                return new CompositeUsageLogger(
                        new GoogleAnalyticsUsageLogger("UA-00000000-0", "Anti Theft Alarm", 300L, true),
                        new FabricUsageLogger(AlarmApplication.this),
                        new DefaultUsageLogger());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PromoManager.init throws on a second call, so this must stay a one-time step.
        PromoManager.init(this);
        final UnwantedStartActivityDetector unwantedStartActivityDetector = UnwantedStartActivityDetector.getInstance();
        // Only intents targeting this app's own package are allowed
        unwantedStartActivityDetector.setFilter(new StartActivityFilter() {
            @Override
            public final boolean accepts(Intent intent) {
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    // This is a prefix test, so with package a.b a component in a.bc also passes.
                    // An intent with no explicit component falls through to false.
                    return componentName.getPackageName().startsWith(AlarmApplication.this.getPackageName());
                }

                return false;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
