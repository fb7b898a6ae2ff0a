package com.zenrolio.foundation.util.logging;

import com.zenrolio.foundation.util.disposable.Disposable;

// switches the current logging context and restores the previous one when disposed
public final class LogContextScope implements Disposable {
	/**
	 * Holds the context that was current before this scope, not the one passed in.
	 */
	public final String context;

	// save current log context for later restoration
	public LogContextScope(String context) {
		// Read before setContext so dispose can restore it.
		this.context = Logger.currentContext();
		Logger.setContext(context);
	}

	@Override
	public final void dispose() {
		// Restores only the calling thread's context; dispose on the thread that created the
		// scope.
		Logger.setContext(context);
	}
}
