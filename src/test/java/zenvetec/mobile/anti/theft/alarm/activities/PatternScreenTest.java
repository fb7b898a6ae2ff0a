/*
 * Runs the lock pattern activity in its create and compare modes and draws on its grid with
 * synthetic touch events. In create mode a drawn stroke finishes the screen with RESULT_OK and the
 * visited cell indices as a char array. That array is turned into a String and back, as the saved
 * pattern is, and handed to compare mode. The same stroke then finishes with RESULT_OK and a
 * shorter one with RESULT_FIRST_USER.
 */
package zenvetec.mobile.anti.theft.alarm.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.haibison.android.lockpattern.LockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pattern screen as the main screen (create) and the alarm screen (compare) use it. */
@RunWith(RobolectricTestRunner.class)
public class PatternScreenTest {

    /**
     * Adds the pattern extra only when one is given, which compare mode needs and create mode does
     * not. setup() lays the grid out, so its size is known before draw() runs.
     */
    private static LockPatternActivity start(String action, char[] pattern) {
        Intent intent = new Intent(action, null, RuntimeEnvironment.getApplication(), LockPatternActivity.class);
        if (pattern != null) {
            intent.putExtra(LockPatternActivity.EXTRA_PATTERN, pattern);
        }
        return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
    }

    /** Draws one stroke over the given cells (0 to 8, row by row). */
    private static void draw(Activity activity, int... cells) {
        // The grid is the content view's first child. draw() treats it as three equal cells across
        // its shorter side, centred, with the leftover space split evenly on both sides.
        View grid = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        float left = (grid.getWidth() - 3 * cell) / 2, top = (grid.getHeight() - 3 * cell) / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Touches land at cell centres. For cell 5, the column is 5 % 3 = 2 and the row is 5 /
            // 3 = 1, so x = left + 2.5 cells and y = top + 1.5 cells.
            float x = left + (cells[i] % 3 + 0.5f) * cell, y = top + (cells[i] / 3 + 0.5f) * cell;
            // The first point is a DOWN and the rest are MOVEs, and an UP at the last point ends
            // the single stroke.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void createdPatternComesBackAndComparesOnlyWithItself() {
        LockPatternActivity create = start(LockPatternActivity.ACTION_CREATE_PATTERN, null);
        draw(create, 0, 4, 8, 5);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        char[] drawn = shadowOf(create).getResultIntent().getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
        assertArrayEquals("0485".toCharArray(), drawn);

        // the main screen keeps it as a String in "savedPattern"; the alarm screen hands it back as chars
        char[] saved = new String(drawn).toCharArray();
        LockPatternActivity match = start(LockPatternActivity.ACTION_COMPARE_PATTERN, saved);
        draw(match, 0, 4, 8, 5);
        assertTrue(match.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());

        LockPatternActivity mismatch = start(LockPatternActivity.ACTION_COMPARE_PATTERN, saved);
        // Three of the four saved cells do not match, so the screen finishes with
        // RESULT_FIRST_USER rather than OK.
        draw(mismatch, 0, 4, 8);
        assertTrue(mismatch.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(mismatch).getResultCode());
    }
}
