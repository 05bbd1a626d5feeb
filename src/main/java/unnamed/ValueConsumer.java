/*
 * Has a single method, so a lambda taking one Object can implement it.
 */
package unnamed;

/**
 * Takes a value and gives nothing back.
 */
public interface ValueConsumer {
    void accept(Object value);
}
