/*
 * Checks that ShakeDetector takes its force threshold, in hundredths, from the stored
 * forceThreshold preference and reports a shake only for a change beyond it. Readings are built
 * with only the x axis set and fed straight to onSensorChanged, while the listener counts shakes.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private int shakes;

    private SensorEvent reading(float x) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0f, 0f}).build();
    }

    /**
     * Stores the threshold, attaches a counting listener and feeds two resting readings 1.1
     * seconds apart, so each test starts from a settled detector.
     */
    private ShakeDetector detectorWithThreshold(int hundredths) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("forceThreshold", hundredths).commit();
        ShakeDetector detector = new ShakeDetector(app);
        detector.listener = () -> shakes++;
        detector.onSensorChanged(reading(0f));
        Thread.sleep(1100);
        detector.onSensorChanged(reading(0f));
        return detector;
    }

    @Test
    public void changeAboveStoredThresholdShakes() throws InterruptedException {
        // 300 hundredths is 3.0, and the test expects a bar of 3.0 + 0.1. The step from 0 to 3.05
        // stays under it, while the next reading, -0.2, lies 3.25 from the last one and counts
        // once.
        ShakeDetector detector = detectorWithThreshold(300);
        detector.onSensorChanged(reading(3.05f));
        assertEquals("3.05 is not above 3.0 + 0.1", 0, shakes);
        detector.onSensorChanged(reading(-0.2f));
        assertEquals(1, shakes);
    }
}
