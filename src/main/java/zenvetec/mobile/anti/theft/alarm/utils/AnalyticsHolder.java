package zenvetec.mobile.anti.theft.alarm.utils;

public final class AnalyticsHolder {
	/**
	 * Created once when the class loads; every caller shares it.
	 */
	private static final com.d.a.b_2 tracker = new com.d.a.b_2();

	public static com.d.a.b_2 getTracker() {
		return tracker;
	}
}
