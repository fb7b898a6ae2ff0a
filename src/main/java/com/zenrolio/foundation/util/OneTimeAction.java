package com.zenrolio.foundation.util;

import com.zenrolio.foundation.util.disposable.Disposable;

public class OneTimeAction implements Disposable {

	/**
	 * Both flags only ever change from false to true.
	 */
	private boolean finished, started;

	// executes action once and only once
	@Override
	public final void dispose() {
		// if already finished
		if (finished)
			return;

		// if already started
		if (started)
			return;

		// START
		started = true;

		// EXECUTE (OVERRIDING)
		execute();

		// END
		finished = true;
	}

	/**
	 * Called at most once through dispose; the base version does nothing.
	 */
	protected void execute() {
		// overridden by subclasses
	}

	/**
	 * Objects that are not Disposable, including null, are ignored.
	 */
	public static void disposeIfNeeded(Object possiblyDisposable) {
		if (possiblyDisposable instanceof Disposable) {
			((Disposable) possiblyDisposable).dispose();
		}
	}
}
