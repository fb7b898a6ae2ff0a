/*
 * Runs callbacks when the message queue of the constructing thread goes idle. The factory captures
 * that thread's queue once, at construction. Each IdleService created for a callback registers
 * itself as an idle handler when started. The boolean from the callback's onIdle decides whether
 * it stays registered.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Looper;
import android.os.MessageQueue;

import com.zenrolio.App;
import com.zenrolio.foundation.tasks.IIdleCallback;
import com.zenrolio.foundation.tasks.IIdleService;
import com.zenrolio.foundation.tasks.IIdleServiceFactory;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class IdleServiceFactory implements IIdleServiceFactory {

    private static final Log log = LogFactory.createLogger("AndroidIdleServiceFactory", App.logLevel);

    /**
     * Queue of the thread that built the factory. Every service registers here, whichever thread
     * calls start.
     */
    private MessageQueue messageQueue;

    public IdleServiceFactory() {
        messageQueue = Looper.myQueue();
    }


    @Override
    public final IIdleService create(IIdleCallback callback) {
        return new IdleService(callback);
    }


    private final class IdleService implements MessageQueue.IdleHandler, IIdleService {

        private IIdleCallback callback;
        private boolean started;

        public IdleService(IIdleCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void start() {
            // The flag stops the same handler from being registered twice.
            if (!started) {
                log.debug("Starting idle service '%s'", callback.getName());
                messageQueue.addIdleHandler(this);
                started = true;
            }
        }

        // The handler stays registered as long as the callback asks for it.
        @Override
        public final boolean queueIdle() {
            log.debug("Running idle service '%s'", callback.getName());
            // When onIdle returns false the flag is cleared along with the registration, so a
            // later start registers the handler again.
            started = callback.onIdle();
            return started;
        }


    }

}
