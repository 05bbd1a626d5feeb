/*
 * Parses with Double.valueOf, so "1e3" gives 1000.0 and "NaN" gives NaN, while "abc" or null give
 * null.
 */
package unnamed;

/**
 * Number parsing.
 */
public final class Numbers {

    /** The number in the text, or null where there is none. */
    public static Double parseDoubleOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
