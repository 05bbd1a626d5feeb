/*
 * Has a single method, so a two-argument lambda can implement it.
 */
package unnamed;

/**
 * Maps two values to one.
 */
public interface PairFunction {
    Object apply(Object first, Object second);
}
