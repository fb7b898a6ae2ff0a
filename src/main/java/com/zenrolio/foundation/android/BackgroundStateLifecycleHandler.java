/*
 * Counts the application's started and resumed activities and derives visibility and foreground
 * state from those counts. register installs one handler as the current one; before that, both
 * static queries return false. Listeners run only on a 0-to-1 or 1-to-0 change of either count and
 * get no argument, so they must call isVisible or isInForeground to learn the new state.
 */
package com.zenrolio.foundation.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: visible while one is started, in the foreground while one is
 * resumed. Each change of either state runs the state listeners.
 */
public final class BackgroundStateLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write lets a listener be added while notifyListeners is iterating.
     */
    private static final List<Runnable> stateListeners = new CopyOnWriteArrayList<Runnable>();
    private static BackgroundStateLifecycleHandler current;
    private int started;
    private int resumed;

    static void register(Application application) {
        current = new BackgroundStateLifecycleHandler();
        application.registerActivityLifecycleCallbacks(current);
    }

    public static void addStateListener(Runnable listener) {
        stateListeners.add(listener);
    }

    public static boolean isVisible() {
        return current != null && current.started > 0;
    }

    public static boolean isInForeground() {
        return current != null && current.resumed > 0;
    }

    private static void notifyListeners() {
        for (Runnable listener : stateListeners) {
            listener.run();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the change from 0 to 1 notifies. When
        // switching activities, the next one starts before the old one stops, so started goes 1,
        // 2, 1 and no visibility change is reported.
        if (started++ == 0) notifyListeners();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (resumed++ == 0) notifyListeners();
    }

    /**
     * Android pauses the old activity before resuming the next one, so a switch drops resumed to 0
     * and back to 1, running the listeners twice.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (--resumed == 0) notifyListeners();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) notifyListeners();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
