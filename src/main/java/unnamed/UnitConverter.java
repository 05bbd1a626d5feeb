/*
 * Divides by 18.0182 for MMOL_PER_L and returns other units unchanged; for example, 180 mg/dL
 * gives about 9.99 mmol/L.
 */
package unnamed;

/**
 * Converts glucose values, kept in mg/dL, to a display unit.
 */
public final class UnitConverter {
    /** mg/dL in one mmol/L of glucose. */
    private static final double MG_PER_DL_PER_MMOL_PER_L = 18.0182;

    public static Double convert(Number mgPerDl, UnitType unit) {
        double value = mgPerDl.doubleValue();
        return unit == UnitType.MMOL_PER_L ? value / MG_PER_DL_PER_MMOL_PER_L : value;
    }
}
