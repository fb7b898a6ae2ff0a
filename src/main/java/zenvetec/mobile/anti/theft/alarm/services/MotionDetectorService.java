/*
 * Runs a ShakeDetector inside a sticky, unbound service while holding the wake lock kept in
 * WakeLockManager. onStartCommand can run many times: it reuses one detector and reattaches the
 * listener. The first shake shows the alarm and stops the service, and onDestroy then stops
 * listening and releases and clears the shared static wake lock.
 */
package zenvetec.mobile.anti.theft.alarm.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import zenvetec.mobile.anti.theft.alarm.utils.AlarmController;
import zenvetec.mobile.anti.theft.alarm.utils.ShakeDetector;
import zenvetec.mobile.anti.theft.alarm.utils.WakeLockManager;

public class MotionDetectorService extends Service {

    private ShakeDetector motionDetector;

    @Override
    public void onCreate() {
        WakeLockManager.acquireWakeLock(this);
    }

    @Override
    public void onDestroy() {
        if (motionDetector != null) {
            motionDetector.stopListening();
            motionDetector = null;
        }

        if (WakeLockManager.wakeLock != null) {
            WakeLockManager.wakeLock.release();
            WakeLockManager.wakeLock = null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        WakeLockManager.acquireWakeLock(this);

        if (motionDetector == null) {
            motionDetector = new ShakeDetector(this);
        }

        motionDetector.listener = motionListener;
        motionDetector.startListening();
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    private final ShakeDetector.ShakeListener motionListener = new ShakeDetector.ShakeListener() {
        @Override
        public final void onShake() {
            AlarmController.showAlarm(MotionDetectorService.this);
            // Stopping the service leads to onDestroy, which stops the detector and releases the
            // wake lock.
            stopSelf();
        }
    };
}
