/*
 * Runs a subclass's loadInBackground off the main thread when it is called from there. Called on
 * the main looper, load starts an AsyncTask and wraps the caller's callback so that results are
 * posted back to the main thread through a Handler. Called from any other thread, load invokes
 * loadInBackground directly with the caller's callback, so results arrive on whatever thread the
 * subclass uses.
 */
package com.zenrolio.foundation.android.remoteconfig;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zenrolio.foundation.logging.Event;

public abstract class RemoteConfigLoader {

    public abstract static class Callback {
        public abstract void onLoadSuccessful(RemoteConfigValues values);
        public boolean wantUpdates() { return false; }
    }

    public abstract void loadInBackground(Callback callback);

    public final void load(final Callback callback) {
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            // The Handler is created on the main thread, so it is bound to the main looper and its
            // posts run there.
            final Handler handler = new Handler();

            // Load off the main thread and deliver the result back on it
            final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected final Void doInBackground(Void[] objects) {
                    // This wrapper passes on the caller's wantUpdates.
                    loadInBackground(new Callback() {
                        @Override
                        public boolean wantUpdates() {
                            return callback.wantUpdates();
                        }

                        @Override
                        public void onLoadSuccessful(final RemoteConfigValues values) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoadSuccessful(values);
                                }
                            });
                        }
                    });
                    return null;
                }
            };

            task.execute();
        } else {
            loadInBackground(callback);
        }
    }

    public static Event createLoadEvent(String id, boolean isDefault) {
        // The event value encodes the source: 0 for a default container and 1 otherwise.
        return new Event("RemoteConfig", "Load", id, isDefault ? 0L : 1L);
    }
}
