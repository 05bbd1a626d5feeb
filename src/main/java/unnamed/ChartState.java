package unnamed;

/**
 * The state of a chart.
 */
public final class ChartState {
}
