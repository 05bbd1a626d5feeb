/*
 * Fixed timer settings held as compile-time constants, which callers copy in when they compile.
 */
package unnamed;

/**
 * Settings of the app's timers.
 */
public final class TimerSettings {

    /**
     * The timer set after a low glucose reading.
     */
    public static final class LowGlucose {
        public static final int minutes = 15;
    }
}
