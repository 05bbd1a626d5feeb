package unnamed;

import org.joda.time.Period;

/**
 * The periods reports cover.
 */
public final class ReportPeriods {
    public static final Period DEFAULT_PERIOD = Period.days(14);
}
