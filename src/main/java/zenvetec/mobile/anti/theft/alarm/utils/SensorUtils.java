/*
 * Reports whether the device has a default accelerometer; ShakeDetector checks this before
 * registering, so it never registers a null sensor.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class SensorUtils {
    public static boolean hasAccelerometer(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return accelerometer != null;
    }
}
