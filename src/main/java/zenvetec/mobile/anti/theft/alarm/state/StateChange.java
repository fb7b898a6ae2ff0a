/*
 * Describes an alarm state transition. The long constructor builds a COUNTDOWN change that carries
 * the remaining milliseconds, while the state constructor leaves millisUntilFinished at 0.
 */
package zenvetec.mobile.anti.theft.alarm.state;

public final class StateChange {
    public final AlarmState state;

    public long millisUntilFinished;

    public StateChange(final AlarmState state) {
        this.state = state;
    }

    public StateChange(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        this.state = AlarmState.COUNTDOWN;
    }

    @Override
    public final String toString() {
        return "newState: " + state;
    }

    public enum AlarmState {
        ACTIVATED, COUNTDOWN, DEACTIVATED
    }
}
