package unnamed;

/**
 * The glucose history screen.
 */
public final class GlucoseHistoryFragment {
    public static final int REQUEST_CODE = 1001;
}
