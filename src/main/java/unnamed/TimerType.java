/*
 * A single timer kind, matching TimerSettings.LowGlucose.
 */
package unnamed;

/**
 * The kinds of timer.
 */
public enum TimerType {
    LOW_GLUCOSE
}
