/*
 * Runs against the app as started for each test and checks its start-up work. This covers usage
 * events reaching the analytics logger, ad events kept out of it, the launch counter, promoted
 * apps loaded from the raw container, remote config loading, the uncaught exception handler and
 * the activity-start filter. Analytics output is read back from Robolectric's log under one tag.
 * settle waits for the background tasks and main-thread posts that deliver it. Shared static state
 * changed here, such as the start detector's bypass flag, is put back before a test ends.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zenrolio.foundation.analytics.GoogleAnalyticsUsageLogger;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigLoader;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigValues;
import com.zenrolio.foundation.logging.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmApplicationTest {

    private final AlarmApplication app = (AlarmApplication) RuntimeEnvironment.getApplication();

    /**
     * Collects the message of every line logged under the analytics tag, in order; the tests
     * search these messages for hit parameters.
     */
    private static List<String> analyticsHits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void buttonEventReachesGoogleAnalytics() throws Exception {
        // The reporter forwards the event in the background, so settle must run before the log is
        // read.
        AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.rateButton);
        TestAlarmApplication.settle();
        List<String> hits = analyticsHits();
        // rateButton is expected to become action button_press, category ui_action and label
        // rate_button.
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.contains("&ea=button_press, &ec=ui_action, &el=rate_button")));
    }

    @Test
    public void adEventsStayOutOfGoogleAnalytics() throws Exception {
        // The Ads event must yield no hit with category Ads, while some hit in the same batch
        // carries category Interstitial.
        AlarmApplication.getErrorReporter().startTimedEvent(new Event("Ads", "Click", "banner"));
        AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.start("exit"));
        TestAlarmApplication.settle();
        List<String> hits = analyticsHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.contains("&ec=Interstitial")));
        assertTrue(hits.toString(), hits.stream().noneMatch(hit -> hit.contains("&ec=Ads")));
    }

    @Test
    public void analyticsLoggerWithoutAdFilteringSendsEvents() {
        // Built directly with its last argument false, this logger writes its hit without any
        // settle, and the test looks only for the label.
        new GoogleAnalyticsUsageLogger("UA-00000000-0", "Anti Theft Alarm", 300L, false).startTimedEvent(ButtonEvents.rateButton);
        List<String> hits = analyticsHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.contains("&el=rate_button")));
    }

    @Test
    public void startCountsOneLaunch() {
        // Each test gets fresh preferences and one app start, so the count read is exactly 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("application.launchCount", 0));
    }

    @Test
    public void startLoadsPromotedAppsFromRawContainer() throws Exception {
        TestAlarmApplication.settle();
        // The promoted list is turned into JSON so that one string search can look for all three
        // package names.
        String apps = new Gson().toJson(PromoManager.createCrossPromotion(app).getApps());
        assertTrue(apps, apps.contains("com.example.flashlight") && apps.contains("com.example.notes") && apps.contains("com.example.compass"));
    }

    @Test
    public void configLoadFromMainThreadKeepsTheCallersWantUpdates() throws Exception {
        // A one-element array lets the anonymous loader record a value the test can read
        // afterwards.
        final boolean[] wanted = new boolean[1];
        new RemoteConfigLoader() {
            @Override
            public void loadInBackground(Callback callback) {
                // Records what the callback handed to the background step reports; the caller's
                // own callback answers true.
                wanted[0] = callback.wantUpdates();
            }
        }.load(new RemoteConfigLoader.Callback() {
            @Override
            public void onLoadSuccessful(RemoteConfigValues values) {
            }

            @Override
            public boolean wantUpdates() {
                return true;
            }
        });
        // load is called on the test's main thread, and the background step runs only once settle
        // drains the queued tasks.
        TestAlarmApplication.settle();
        assertTrue(wanted[0]);
    }

    @Test
    public void uncaughtExceptionIsRecordedForTheRatingPrompt() throws Exception {
        // Logging a message first makes the app build its loggers, and settle lets that finish
        // before the handler is invoked.
        AlarmApplication.getErrorReporter().logMessage("builds the loggers");
        TestAlarmApplication.settle();
        assertFalse(app.settings.hasUnhandledException());
        // Calls the installed default handler directly, as the runtime would on an uncaught throw,
        // and expects it to mark the settings.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test"));
        assertTrue(app.settings.hasUnhandledException());
    }

    @Test
    public void detectorPassesOnlyThisAppsActivities() {
        Intent own = new Intent().setComponent(new ComponentName(app, "zenvetec.mobile.anti.theft.alarm.activities.MainActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A start naming this app's own MainActivity passes through, while one naming another
        // package and an implicit market intent are both dropped.
        app.startActivity(own);
        assertSame(own, shadowOf(app).getNextStartedActivity());

        Intent other = new Intent().setComponent(new ComponentName("com.example.other", "com.example.other.AdActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(other);
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.other"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(implicit);
        assertNull(shadowOf(app).getNextStartedActivity());

        // allowStartActivity admits one later start of that intent, and a second start of it is
        // dropped again.
        UnwantedStartActivityDetector.allowStartActivity(implicit);
        app.startActivity(implicit);
        assertSame(implicit, shadowOf(app).getNextStartedActivity());
        app.startActivity(implicit);
        assertNull("an allowance is used up by its start", shadowOf(app).getNextStartedActivity());

        // With bypassed set, even the other package's start passes; finally clears the flag
        // because the detector is a shared instance that later tests also see.
        UnwantedStartActivityDetector.getInstance().bypassed = true;
        try {
            app.startActivity(other);
            assertSame(other, shadowOf(app).getNextStartedActivity());
        } finally {
            UnwantedStartActivityDetector.getInstance().bypassed = false;
        }
    }
}
