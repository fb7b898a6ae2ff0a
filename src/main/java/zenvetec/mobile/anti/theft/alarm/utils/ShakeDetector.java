/*
 * Turns accelerometer readings into shake callbacks. Once registered, it passes a one-second
 * warm-up, then compares each reading's X value with the previous reading and calls
 * listener.onShake when the change passes the threshold. The threshold is static, set from a
 * stored preference whenever an instance is made.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

public final class ShakeDetector implements SensorEventListener {
    public interface ShakeListener {
        void onShake();
    }

    private final Context context;
    private SensorManager sensorManager;
    public ShakeListener listener;

    private long lastTime;
    private boolean shaking;
    private float lastValue;

    /**
     * Static, so setThreshold or a new instance changes it for every detector.
     */
    private static float shakeThreshold = 2.0f;

    public ShakeDetector(Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is in hundredths: the default 200 becomes 2.0, so an X jump above 2.1
        // counts as a shake.
        setThreshold(sharedPreferences.getInt("forceThreshold", 200));
        this.context = context;
    }

    public void startListening() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            throw new UnsupportedOperationException("Sensors not supported");
        }

        // Without an accelerometer nothing is registered and no error is raised, so onShake never
        // fires.
        if (SensorUtils.hasAccelerometer(context)) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void stopListening() {
        // Fetches the manager again, so unregistering works even if startListening was never
        // called.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        sensorManager = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are ignored until a second has passed since the first one
            if (!shaking) {
                if (lastTime == 0) {
                    lastTime = System.currentTimeMillis();
                } else {
                    final long delta = System.currentTimeMillis() - lastTime;
                    if (delta > 1000) {
                        // Once set, shaking never resets, so the warm-up happens only once per
                        // instance.
                        shaking = true;
                        lastValue = event.values[0];
                    }
                }
            } else {
                float deltaX = lastValue - event.values[0];
                lastValue = event.values[0];

                if (Math.abs(deltaX) > shakeThreshold + 0.1) {
                    // listener is called without a null check, so it must be set before the
                    // warm-up ends.
                    listener.onShake();
                }
            }
        }
    }

    public static void setThreshold(int threshold) {
        shakeThreshold = threshold / 100.0f;
    }
}
