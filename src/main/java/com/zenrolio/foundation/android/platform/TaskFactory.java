/*
 * Runs IRunnableTask work on AsyncTask background threads. One startTask overload executes the
 * task at once and calls the callback when it finishes. The other has no callback and waits to
 * execute until the idle service from the injected factory first fires. Both use the shared thread
 * pool executor on Honeycomb and later, and plain execute on older versions. Anything the task
 * throws is caught and kept, and getError reads it.
 */
package com.zenrolio.foundation.android.platform;

import android.os.AsyncTask;
import android.os.Build;

import com.zenrolio.App;
import com.zenrolio.foundation.tasks.IIdleCallback;
import com.zenrolio.foundation.tasks.IIdleServiceFactory;
import com.zenrolio.foundation.tasks.IRunnableTask;
import com.zenrolio.foundation.tasks.ITask;
import com.zenrolio.foundation.tasks.ITaskFactory;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import delegates.Callback;

public class TaskFactory implements ITaskFactory {

    private static final Log log = LogFactory.createLogger("AndroidTaskFactory", App.logLevel);


    private final IIdleServiceFactory idleFactory;

    public TaskFactory(IIdleServiceFactory idleFactory) {
        this.idleFactory = idleFactory;
    }


    @Override
    public final ITask startTask(IRunnableTask task, Callback<ITask> callback, String name) {
        BackgroundTask backgroundTask = new TaskFactory.BackgroundTask(task, callback, name);

        // Older API levels lack executeOnExecutor, so execute is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            backgroundTask.execute();
        }

        return backgroundTask;
    }

    // Starts the task once the idle service first runs.
    @Override
    public final ITask startTask(IRunnableTask task, String name) {
        // The task is returned before it runs, and getError stays null until it has run and
        // failed.
        final BackgroundTask backgroundTask = new BackgroundTask(task, null, name);

        final IIdleCallback callback = new IIdleCallback() {

            @Override
            public final boolean onIdle() {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    backgroundTask.execute();
                }


                // False unregisters the idle callback, so the task is executed only once.
                return false;
            }

            @Override
            public final String getName() {
                return "AndroidTaskFactory";
            }

        };

        idleFactory.create(callback).start();
        return backgroundTask;
    }


    private static final class BackgroundTask extends AsyncTask implements ITask {

        private IRunnableTask task;
        private Callback<ITask> callback;
        private String name;
        /**
         * Set on the background thread and read through getError. A Throwable that is not an
         * Exception is wrapped in one.
         */
        private Exception error;

        public BackgroundTask(IRunnableTask task, Callback<ITask> callback, String name) {
            this.task = task;
            this.callback = callback;
            this.name = name;
        }


        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return runInBackground();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // AsyncTask runs this on the main thread after runInBackground, so a callback can
            // check getError there to tell success from failure.
            if (callback != null) {
                callback.invoke(this);
            }
        }


        private Void runInBackground() {
            try {
                // Every failure is caught, so the task always completes normally and onPostExecute
                // still fires.
                task.run();
            } catch (Exception e) {
                error = e;
                log.error("Error executing task", error);
            } catch (Throwable t) {
                error = new Exception(t);
                log.error("Error executing task", error);
            }

            return null;
        }


        @Override
        public final Exception getError() {
            return error;
        }

        @Override
        public final String getName() {
            return name;
        }

    }

}
