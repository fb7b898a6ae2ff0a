/*
 * Launches MainActivity as the launcher does with no accepted policy version stored, so the
 * privacy dialog appears, then checks each way out of it. The dialog cannot be cancelled by back
 * or by touching outside. Accepting stores version 1 and sets up the interstitial ad controller,
 * exit finishes the activity with RESULT_CANCELED and stores nothing, and tapping the link opens
 * the policy address while the dialog stays. Each outcome is also confirmed in the log lines under
 * the GAv4 tag after settle(), which privacyLogged searches.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvetec.mobile.anti.theft.alarm.utils.TestAlarmApplication.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.provider.InterstitialAds;
import com.zenrolio.foundation.android.advertising.control.InterstitialAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import zenvetec.mobile.anti.theft.alarm.R;
import zenvetec.mobile.anti.theft.alarm.ads.InterstitialAdController;

/** The privacy policy dialog of the first start, the main screen started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * Preference key holding the accepted policy version; 0 as a fallback means none has been
     * accepted.
     */
    private static final String ACCEPTED = "application.privacyPolicyAcceptedVersion";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Resets the ad provider and the loader singleton held in statics, so ad state from an earlier
     * test does not carry over.
     */
    @Before
    public void newProcess() {
        InterstitialAds.cleanForUnitTesting();
        ReflectionHelpers.setStaticField(InterstitialAdLoader.class, "instance", null);
    }

    /**
     * Drives the activity up to resumed from the package's launch intent and returns only the
     * activity.
     */
    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Scans every log line under the GAv4 tag for the event action next to the Privacy Dialog
     * category. For example, action "Accept" matches a line containing "&ea=Accept, &ec=Privacy
     * Dialog".
     */
    private static boolean privacyLogged(String action) {
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
            if (hit.msg.contains("&ea=" + action + ", &ec=Privacy Dialog")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartShowsTheDialogThatCannotBeCancelled() throws Exception {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Back on the dialog leaves it showing, because it is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        assertNull("no ads before the policy is accepted", InterstitialAdController.getInstance());
        // Showing the dialog on this launch records a display count of 1.
        assertEquals(1, prefs.getInt("application.privacyPolicyDialogDisplayCount", 0));
        settle();
        assertTrue(privacyLogged("Display"));
    }

    @Test
    public void acceptStoresItAndSetsUpTheAdsAndTheNextStartAsksNoMore() throws Exception {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's handling before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, prefs.getInt(ACCEPTED, 0));
        assertNotNull(InterstitialAdController.getInstance());
        settle();
        assertTrue(privacyLogged("Accept"));

        // Clearing the loader singleton prepares a second launch. The dialog from the first launch
        // is still the latest, which proves none was shown, and the ad controller is in place
        // without one.
        ReflectionHelpers.setStaticField(InterstitialAdLoader.class, "instance", null);
        launch();
        assertSame("no second dialog", dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull("ads set up at once", InterstitialAdController.getInstance());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        MainActivity main = launch();
        // Exit is the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        // Nothing is stored, so the next start would ask again, and no ad controller exists.
        assertEquals(0, prefs.getInt(ACCEPTED, 0));
        assertNull(InterstitialAdController.getInstance());
        settle();
        assertTrue(privacyLogged("Reject"));
    }

    @Test
    public void tappingTheLinkLogsItAndOpensThePolicyAddress() throws Exception {
        MainActivity main = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView link = dialog.findViewById(com.zenrolio.foundation.android.userinteraction.R.id.privacy_policy_link);
        assertEquals(app.getString(com.zenrolio.foundation.android.userinteraction.R.string.privacy_dialog_link), link.getText().toString());

        // The touch point sits just inside the text area past the total padding, so it lands on
        // the link text itself. A DOWN followed by an UP 50 ms later makes a tap.
        float x = link.getTotalPaddingLeft() + 2, y = link.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 100 ms of looper time lets the link's click handling run and start the view intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(app.getString(R.string.privacy_policy_link), opened.getDataString());
        // The dialog stays open while the policy address is opened, so the user still has to
        // accept or exit.
        assertTrue(dialog.isShowing());
        settle();
        assertTrue(privacyLogged("View policy"));
    }
}
