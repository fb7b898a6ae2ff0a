/*
 * Adapts an ExecutionContext to IAdExecutionContext while holding it only through a weak
 * reference, so ad code cannot keep that context alive. Each call resolves the reference again.
 * Once the context has been collected, the call logs a warning and goes to a throwaway context
 * that ignores schedule, delayed schedule and cancel alike, so queued ad callbacks are silently
 * dropped instead of running against a dead owner.
 */
package com.zenrolio.foundation.android.advertising.bidding;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.util.threading.execution.ExecutionContext;

import java.lang.ref.WeakReference;

import delegates.Action;

public final class WeakAdExecutionContext implements IAdExecutionContext
{
    private static final Log log = LogFactory.createLogger("AdExecutionContext", App.logLevel);
    private final WeakReference<ExecutionContext> contextRef;

    public WeakAdExecutionContext(ExecutionContext context)
    {
        contextRef = new WeakReference<ExecutionContext>(context);
    }

    /**
     * Called on every operation, not once, so a context collected between calls is detected. A new
     * no-op instance and a warning are produced on each such call.
     */
    private ExecutionContext resolveContext()
    {
        ExecutionContext context = contextRef.get();
        if (context == null)
        {
            log.warn("Got request for execution context for expired object!  Will ignore action.");
            // Fallback that silently drops every action
            context = new ExecutionContext() {
                @Override
                public final void schedule(Action action)
                {
                }

                @Override
                public final void scheduleDelayed(Action action, int delayMillis)
                {
                }

                @Override
                public final void cancel(Action action)
                {
                }
            };
        }
        return context;
    }

    @Override
    public final void scheduleOnUiThread(Action action)
    {
        ExecutionContext context = resolveContext();
        context.schedule(action);
    }

    @Override
    public final void scheduleOnUiThread(Action action, int delayMillis)
    {
        ExecutionContext context = resolveContext();
        context.scheduleDelayed(action, delayMillis);
    }

    @Override
    public final void cancelAction(Action action)
    {
        ExecutionContext context = resolveContext();
        context.cancel(action);
    }
}
