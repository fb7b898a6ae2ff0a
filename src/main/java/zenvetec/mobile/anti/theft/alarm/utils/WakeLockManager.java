package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockManager {

    /**
     * Held while the motion detector runs; MotionDetectorService releases it and sets it back to
     * null.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Takes a partial wake lock so the accelerometer keeps reporting with the screen off. A call
     * while one is held takes no second one.
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            return;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alarm:MotionDetector");
        wakeLock.acquire();
    }
}
