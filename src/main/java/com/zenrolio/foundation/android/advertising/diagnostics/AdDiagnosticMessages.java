/*
 * Predefined events that BackgroundActivityMonitor sends to the error reporter as timed events:
 * one when background traffic starts panic logging, one when it crosses the warning threshold.
 * Both pass "Ad Diagnostics" and "Background data usage" through AdMessageBase and differ only in
 * their message.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.logging.Event;

public final class AdDiagnosticMessages
{
	public static final PanicMessage startPanicLog = new PanicMessage("Start panic log");
	public static final PanicMessage panicWarning = new PanicMessage("Panic warning");
	
	static final class PanicMessage extends AdMessageBase {
		
		public PanicMessage(String message)
        {
            super("Background data usage", message);
        }
	}
	
	private static class AdMessageBase extends Event {
		
        public AdMessageBase(String name, String message)
        {
        	super("Ad Diagnostics", name, message);
        }
	}
}
