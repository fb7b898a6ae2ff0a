/*
 * Drives RatingActivity.showRatingIfNeeded the way the main screen does and checks both its gates
 * and the buttons of the screen it opens. Each test gets a blank host activity whose shadow
 * records what it starts; ask builds the Config and asks, launches raises the shared launch
 * counter, and open reaches four launches, checks the start and builds the rating screen from the
 * started intent. Gates are closed through the default preferences, the settings delegate or the
 * connectivity shadow, and reopened by removing their keys.
 */
package com.zenrolio.foundation.android.userinteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.settings.PreferenceAppSettings;
import com.zenrolio.foundation.android.utils.TextFitter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The rate prompt as the main screen's back press asks for it, with the main screen's Config. */
@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    /**
     * Carried in the Config; the no-then-confirm test expects the mailto to go to this address.
     */
    private static final String SUPPORT = "support@mail.example";

    private Application app;
    private SharedPreferences prefs;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A plain Activity taken through its lifecycle stands in as the main screen that launches
        // the prompt.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private boolean ask() {
        // Same Config as the main screen: store intent for this host, the app's rating style, the
        // support address and false.
        RatingActivity.Config config = new RatingActivity.Config(new GooglePlayStoreIntent(host),
                zenvetec.mobile.anti.theft.alarm.R.style.DefaultRatingActivityStyle, SUPPORT, false);
        return RatingActivity.showRatingIfNeeded(host, config);
    }

    /** Counts more starts the way the app start does, up to n. */
    private static void launches(int n) {
        // The same counter the gate reads; the loop only raises it, so launches(3) after four are
        // counted changes nothing.
        PreferenceAppSettings settings = ApplicationDelegateBase.getInstance().settings;
        while (settings.getLaunchCount() < n) {
            settings.incrementLaunchCount();
        }
    }

    /** Asks with 4 launches counted and returns the opened rating screen. */
    private RatingActivity open() {
        launches(4);
        assertTrue(ask());
        // The prompt is started for result with request code 9001; both checks consume the
        // recorded start, so a later null check sees only new starts.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        assertEquals(RatingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Built from the very intent the host started, so whatever the Config put in it reaches
        // the screen.
        return Robolectric.buildActivity(RatingActivity.class, started.intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensAfterFourLaunchesAndIsNotOfferedAgain() {
        RatingActivity rating = open();
        assertEquals(app.getString(R.string.rating_dialog_message),
                ((TextView) rating.findViewById(R.id.rating_text_rating_prompt)).getText().toString());
        // The second ask with four launches is refused because the screen was shown once; later
        // tests reopen it by removing RATING_SCREEN_DISPLAYED.
        assertFalse(ask());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void yesThenConfirmOpensThisAppsStoreListing() {
        // Registers a store app for the listing intent; without it a confirmed yes finds no store,
        // as the last test shows.
        Intent listing = new GooglePlayStoreIntent(host);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(listing, store);

        RatingActivity rating = open();
        // The first yes answers the question, the second confirms it.
        click(rating, R.id.rating_btn_rating_yes);
        click(rating, R.id.rating_btn_rating_yes);

        assertTrue(rating.isFinishing());
        Intent started = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The listing URI's id parameter is this app's package name.
        assertEquals("zenvetec.mobile.anti.theft.alarm", started.getData().getQueryParameter("id"));
    }

    @Test
    public void noThenConfirmMailsFeedbackToSupport() {
        RatingActivity rating = open();
        // No then yes: decline to rate, then confirm sending feedback instead.
        click(rating, R.id.rating_btn_rating_no);
        click(rating, R.id.rating_btn_rating_yes);

        assertTrue(rating.isFinishing());
        Intent mail = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + SUPPORT, mail.getDataString());
        assertEquals("Anti Theft Alarm 1.0 feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buttonFitShrinksALabelTooWideForTheButton() {
        RatingActivity rating = open();
        TextView yes = (TextView) rating.findViewById(R.id.rating_btn_rating_yes);
        float shortLabel = TextFitter.computeTextSizeForText(yes, "Yes", rating.textSizeMode);
        float longLabel = TextFitter.computeTextSizeForText(yes, "Yes, I would be glad to rate this app in the store", rating.textSizeMode);
        // The long label must still get a size above 0, but smaller than "Yes" in the same button.
        assertTrue(shortLabel + " vs " + longLabel, longLabel > 0 && longLabel < shortLabel);
    }

    @Test
    public void fewerThanFourLaunchesOpensNothing() {
        // The app start already counted one launch, below the four needed.
        assertFalse("the app start counted one launch", ask());
        launches(3);
        assertFalse(ask());
        assertNull(shadowOf(host).getNextStartedActivity());
        launches(4);
        // Refused asks record nothing, so reaching four still opens the prompt.
        assertTrue("a refused ask must not use up the prompt", ask());
    }

    @Test
    public void eachClosedGateKeepsThePromptShut() {
        launches(4);

        // Each gate is closed, asked against, then reopened, so each assertion tests only its own
        // gate.
        ApplicationDelegateBase.getInstance().settings.markExceptionThrown();
        assertFalse("after an unhandled exception", ask());
        prefs.edit().remove("application.exception_thrown").commit();

        prefs.edit().putInt("SET_STORE_RATING", 5).commit();
        assertFalse("with a store rating recorded", ask());
        prefs.edit().remove("SET_STORE_RATING").commit();

        // The network gate comes last and needs no reopening.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse("without a network", ask());

        // None of the three refusals started anything.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void decliningAConfirmationOrNoStoreClosesWithoutStartingAnything() {
        RatingActivity rating = open();
        click(rating, R.id.rating_btn_rating_yes);
        // Yes then no: the store confirmation is declined.
        click(rating, R.id.rating_btn_rating_no);
        assertTrue(rating.isFinishing());
        assertNull(shadowOf(rating).getNextStartedActivity());

        // Clearing the shown marker lets open ask again within the same test.
        prefs.edit().remove("RATING_SCREEN_DISPLAYED").commit();
        rating = open();
        click(rating, R.id.rating_btn_rating_no);
        click(rating, R.id.rating_btn_rating_no);
        assertTrue(rating.isFinishing());
        assertNull(shadowOf(rating).getNextStartedActivity());

        prefs.edit().remove("RATING_SCREEN_DISPLAYED").commit();
        rating = open();
        click(rating, R.id.rating_btn_rating_yes);
        click(rating, R.id.rating_btn_rating_yes);
        // No store app is registered here, so the confirmed yes only closes the screen.
        assertTrue("no store app: closes", rating.isFinishing());
        assertNull(shadowOf(rating).getNextStartedActivity());
    }
}
