package unnamed;

/**
 * The sensor activation screen.
 */
public final class SensorActivationFragment {
    public static final int REQUEST_CODE = 1002;
}
