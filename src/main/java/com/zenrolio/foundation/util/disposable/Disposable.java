package com.zenrolio.foundation.util.disposable;

/**
 * Something that holds resources until it is disposed.
 */
public interface Disposable {
	void dispose();
}
