/*
 * Tests the main screen's exit interstitial under Robolectric. Each test starts from newProcess,
 * which resets the static ad registry, the loader singleton and the bypass flag. It then opens the
 * screen through launch and drives the AsyncTask serial executor and the paused main looper with
 * settle. Results are read from InterstitialAds, InterstitialAdController, the latest dialog and
 * ShadowLog: analytics hits are checked by interstitialLogged and ad requests are counted by
 * interstitialRequests.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.provider.BaseInterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.control.InterstitialAdLoader;
import com.zenrolio.foundation.util.logging.LogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import zenvetec.mobile.anti.theft.alarm.ads.InterstitialAdController;
import zenvetec.mobile.anti.theft.alarm.billing.AdsDisabledStore;

/**
 * The exit ad through the main screen as the launcher starts it, the privacy policy accepted
 * before, so that its onCreate configures the ads at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /** The main screen with an interstitial unit that has no ad unit id, so every load fails. */
    public static class NoAdUnitMainActivity extends MainActivity {
        /**
         * Only isAvailable is overridden, and it is tied to the same adsHelper switch that the
         * ads-disabled test turns off; every other setting keeps the Settings default.
         */
        @Override
        protected InterstitialAdLoader.Settings getAdConfiguration() {
            return new InterstitialAdLoader.Settings() {
                @Override
                public boolean isAvailable() {
                    return adsHelper.isEnabled();
                }
            };
        }
    }

    /** An ad network that takes a request and never answers, silent since then on the test's clock. */
    private static class SilentAdUnit extends BaseInterstitialAdUnit {
        /**
         * SystemClock.uptimeMillis follows the paused main looper in Robolectric, so the idleFor
         * calls in a test make this unit age. After idleFor of 60 s, the heartbeat age reads about
         * 60000 ms.
         */
        private final long created = SystemClock.uptimeMillis();
        SilentAdUnit() { super(LogFactory.createLogger("SilentAdUnit", App.logLevel), null); }
        @Override public int getTimeSinceLastHeartbeatMilliseconds() { return (int) (SystemClock.uptimeMillis() - created); }
        /**
         * Loading and showing do nothing and isAdLoaded stays false, so a request to this unit
         * stays pending until the loader gives it up.
         */
        @Override protected void internalLoadAd() { }
        @Override protected void internalShowAd() { }
        @Override public boolean isAdLoaded() { return false; }
        @Override public void destroyAd() { }
        @Override public String getName() { return "Silent"; }
        @Override public String getMediatedAdName() { return "Silent"; }
        @Override public void cancel() { }
    }

    /**
     * commit writes synchronously, so the accepted policy version is stored before setup runs
     * onCreate. setup takes the activity through create, start and resume, and the launcher intent
     * comes from the package manager, as a device would send it.
     */
    private static <T extends MainActivity> T launch(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("application.privacyPolicyAcceptedVersion", 1).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /**
     * Static singletons outlive a test in the same class loader; without these resets an earlier
     * test's loaded ad or bypass flag would leak into the next one.
     */
    @Before
    public void newProcess() {
        InterstitialAds.cleanForUnitTesting();
        ReflectionHelpers.setStaticField(InterstitialAdLoader.class, "instance", null);
        UnwantedStartActivityDetector.getInstance().bypassed = false;
    }

    /** Lets the config load and the loggers finish, then the loader's start delay pass. */
    private static void settle() throws Exception {
        // Each round queues an empty task on the serial executor and waits up to 10 s for it,
        // which returns only after everything queued before it has run. It then advances the main
        // looper 1.5 s. Three rounds let work that hops between the two finish, 4.5 s of looper
        // time in all.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(barrier);
            barrier.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
    }

    /**
     * Matches the analytics message format, for example action Display matches a message
     * containing "&ea=Display, &ec=Interstitial".
     */
    private static boolean interstitialLogged(String action) {
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
            if (hit.msg.contains("&ea=" + action + ", &ec=Interstitial")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used only as a before and after count, so any growth means at least one further request was
     * made.
     */
    private static int interstitialRequests() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.startsWith("Interstitial")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void configuredAdsLoadAnInterstitialThatIsDueOnExit() throws Exception {
        launch(MainActivity.class);
        InterstitialAdController controller = InterstitialAdController.getInstance();
        assertNotNull(controller);
        // The controller exists as soon as onCreate returns, but the ad is not due until settle
        // has let it load.
        assertFalse("not due before the container has loaded", controller.shouldShowOnExitApp());

        settle();
        assertTrue(InterstitialAds.getInstance().isAdLoaded());
        assertTrue(controller.shouldShowOnExitApp());
    }

    @Test
    public void backShowsThePlaceholderAndClosingItExits() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        settle();

        // Back does not finish while an ad is loaded; it shows the ad dialog and sets the bypass
        // flag while that dialog is up.
        activity.onBackPressed();
        settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(UnwantedStartActivityDetector.getInstance().bypassed);

        // Clicking the dialog's close button stands for the user closing the ad; the activity only
        // finishes after this and the bypass flag is cleared.
        ad.findViewById(android.R.id.closeButton).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertFalse(UnwantedStartActivityDetector.getInstance().bypassed);
        assertTrue(interstitialLogged("Start"));
        assertTrue(interstitialLogged("Display"));
        assertTrue(interstitialLogged("Dismiss"));
        assertTrue("a new ad is loaded for the next exit", InterstitialAds.getInstance().isAdLoaded());
    }

    @Test
    public void backExitsAtOnceWhenTheAdFailedToLoad() throws Exception {
        MainActivity activity = launch(NoAdUnitMainActivity.class);
        settle();
        assertFalse(InterstitialAds.getInstance().isAdLoaded());

        // Back finishes at once here, before any settle, because no ad is loaded.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        assertTrue(interstitialLogged("Failed"));

        int requests = interstitialRequests();
        // The 15 s advance bounds the retry delay: some new request must be made within 15 s of
        // the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue("a failed load is retried after the retry delay", interstitialRequests() > requests);
    }

    @Test
    public void aReplacementStillLoadingWhenTheExpiredAdIsClosedIsTimedOutAndRetried() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        settle();
        // An array holds the count because the factory lambda can only capture an effectively
        // final local.
        final int[] requests = {0};
        InterstitialAds.getInstance().updateFactory(() -> { requests[0]++; return new SilentAdUnit(); });
        // 300 s of looper time makes the loaded ad expire. Exactly one replacement is requested,
        // and it comes from the silent factory.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("the loaded ad expired and its replacement was requested", 1, requests[0]);

        activity.onBackPressed();
        settle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        settle();
        assertTrue(activity.isFinishing());
        // During these 60 s the silent unit's heartbeat age grows past the loader's limit, so it
        // is dropped and at least one further unit is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue("the silent replacement is given up and requested again", requests[0] > 1);
    }

    @Test
    public void withAdsDisabledNoAdIsConfiguredAndBackExitsAtOnce() throws Exception {
        // The ads-disabled flag is stored before launch, so onCreate already sees it and
        // configures no interstitial at all.
        new AdsDisabledStore(RuntimeEnvironment.getApplication()).hide();
        MainActivity activity = launch(MainActivity.class);
        settle();
        assertFalse(activity.adsHelper.isEnabled());
        assertNull(InterstitialAds.getInstance());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
