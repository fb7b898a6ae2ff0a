/*
 * Tests the about screen opened as the main menu opens it. Most tests first remove the active
 * network. The billing tests register a store billing service on the package manager, wait for the
 * inventory through a log line, and then check the upgrade banner's visibility and the
 * "adsDisabled" preference. Static store ownership set with StoreAccount.own is cleared after each
 * test.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvetec.mobile.anti.theft.alarm.utils.TestAlarmApplication.settle;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.billing.helper.StoreAccount;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.zenrolio.foundation.android.resources.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearStoreAccount() {
        StoreAccount.clear();
    }

    /** Opens the about screen from the intent the main screen's menu item sends. */
    private InfoActivity openFromMenu() {
        // startActivity only records the intent in Robolectric; the test reads it back, checks its
        // component and builds the activity from that same intent.
        Intent about = new Intent(app, InfoActivity.class);
        about.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(about);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
        // Idling runs anything the screen posted during setup before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void offline() {
        // A null active network means no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The device has the store app's billing service, which the screen binds to. */
    private void storeOnDevice() {
        // The component and an intent filter for the BIND action let the screen's implicit bind
        // resolve to a service.
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }

    /** The inventory query runs on a thread of its own; waits until its answer has reached the screen. */
    private static void awaitInventory() throws InterruptedException {
        // The query answers on another thread, so the deadline uses the wall clock and not the
        // paused looper. It polls every 5 ms and fails after 10 s; the final idle delivers what
        // the answer posted to the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowLog.getLogsForTag("BillingHelper").stream().noneMatch(log -> log.msg.equals("Inventory handed to the listener."))) {
            assertTrue("the inventory query did not end", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View banner(InfoActivity activity) {
        return activity.findViewById(ResourceIds.ViewIds.upgrade_banner);
    }

    private boolean adsDisabled() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("adsDisabled", false);
    }

    @Test
    public void opensWithTheAppsVersion() {
        offline();
        InfoActivity activity = openFromMenu();
        TextView version = activity.findViewById(ResourceIds.ViewIds.version_text);
        // The screen shows the app's version name behind the "Version " prefix.
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void creditsOpenInADialog() {
        offline();
        InfoActivity activity = openFromMenu();
        activity.findViewById(ResourceIds.ViewIds.credits_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(zenvetec.mobile.anti.theft.alarm.R.string.info_credits),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sendFeedbackStartsAMailToSupport() {
        offline();
        InfoActivity activity = openFromMenu();
        activity.findViewById(ResourceIds.ViewIds.send_feedback_btn).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback button sends a SENDTO intent with a mailto address as its data.
        assertEquals(Uri.parse("mailto:support@mail.example"), mail.getData());
    }

    @Test
    public void promotedAppsAreListedAndATapOpensTheStoreListing() throws Exception {
        // The downloader throws on every request, so icon loads fail without touching the network.
        // setSingletonInstance throws IllegalStateException once a singleton exists, hence the
        // catch.
        try {
            // the icons load from nowhere in a test
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    throw new IOException("offline: " + uri);
                }

                @Override
                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // an earlier test in this class loader set it
        }
        settle();
        InfoActivity activity = openFromMenu();
        GridView grid = activity.findViewById(ResourceIds.ViewIds.apps_grid);
        // The grid lists three promoted apps, and a tap on the first opens a VIEW intent whose
        // "id" query parameter is that app's package name.
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getChildAt(0);
        assertEquals("Flashlight", ((TextView) first.findViewById(ResourceIds.ViewIds.appTitle)).getText().toString());
        first.performClick();
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("com.example.flashlight", listing.getData().getQueryParameter("id"));
    }

    @Test
    public void unpaidUpgradeKeepsTheBannerAndTheAds() throws Exception {
        offline();
        storeOnDevice();
        InfoActivity activity = openFromMenu();
        awaitInventory();
        assertEquals(View.VISIBLE, banner(activity).getVisibility());

        activity.findViewById(ResourceIds.ViewIds.upgrade_btn).performClick();
        // The buy flow started for the "ads_disabled" item, yet no toast showed and nothing
        // changed, since the purchase was never completed.
        assertTrue(ShadowLog.getLogsForTag("BillingHelper").stream().anyMatch(log -> log.msg.startsWith("Constructing buy intent for ads_disabled")));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertFalse(adsDisabled());
    }

    @Test
    public void paidAccountDisablesAdsAndHidesTheBanner() throws Exception {
        offline();
        storeOnDevice();
        // Ownership is set before the screen opens, so the first inventory answer already reports
        // the item as owned.
        StoreAccount.own("ads_disabled");
        InfoActivity activity = openFromMenu();
        awaitInventory();
        assertTrue(adsDisabled());
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void upgradeOfAnItemOwnedMeanwhileRestoresIt() throws Exception {
        offline();
        storeOnDevice();
        InfoActivity activity = openFromMenu();
        awaitInventory();
        assertFalse(adsDisabled());
        // Ownership changes after the inventory arrived, so it is the upgrade click itself that
        // finds the item owned and turns the ads off.
        StoreAccount.own("ads_disabled");
        activity.findViewById(ResourceIds.ViewIds.upgrade_btn).performClick();
        assertTrue(adsDisabled());
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void reopenedAfterAdsWereDisabledShowsNoBanner() {
        offline();
        // With the flag already stored, the banner is hidden without any store answer; the screen
        // is offline and no store service is registered.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("adsDisabled", true).commit();
        InfoActivity activity = openFromMenu();
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void upgradeWithoutTheStoreSaysSoAndKeepsTheAds() {
        offline();
        InfoActivity activity = openFromMenu();
        // Without the store service, the click only shows the cannot-connect toast and leaves the
        // banner and the ads as they were.
        activity.findViewById(ResourceIds.ViewIds.upgrade_btn).performClick();
        assertEquals(app.getString(zenvetec.mobile.anti.theft.alarm.R.string.upgrade_error_cannot_connect_to_store),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertFalse(adsDisabled());
    }
}
