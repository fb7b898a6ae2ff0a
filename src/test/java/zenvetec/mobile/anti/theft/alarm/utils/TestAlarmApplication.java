package zenvetec.mobile.anti.theft.alarm.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.zenrolio.foundation.platform.PlatformBase;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts the app once per test but keeps one class loader, and so the static state,
 * for all of them; by its naming rule it creates this class wherever the manifest names
 * AlarmApplication. It clears the two once-per-process guards the start trips over (the platform
 * and PromoManager), as a new process would have them, and then runs the app's own start.
 */
public class TestAlarmApplication extends AlarmApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(PlatformBase.class, "instance", null);
        ReflectionHelpers.setStaticField(PromoManager.class, "instance", null);
        super.onCreate();
    }

    /** Lets the background tasks queued so far finish and runs what they post to the main thread. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(barrier);
            barrier.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
