/*
 * A LooperScheduler for the current thread's looper and queue. It throws unless that thread is the
 * main thread; the check runs only after the base constructor has finished.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Looper;

public class MainLooperScheduler extends LooperScheduler {

    public MainLooperScheduler() {
        super(Looper.myLooper(), Looper.myQueue());

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new UnsupportedOperationException("Must be constructed on main thread!");
        }
    }

}
