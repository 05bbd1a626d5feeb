package unnamed;

/**
 * How note times are kept: at UTC with the zone they were written in.
 */
public final class NoteTimes {
    public static final int MODE = 0;
}
