/*
 * Holds one static Otto Bus that every getBus caller shares.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import com.squareup.otto.Bus;

public final class AnalyticsHolder {
	private static final Bus bus = new Bus();

	public static Bus getBus() {
		return bus;
	}
}
