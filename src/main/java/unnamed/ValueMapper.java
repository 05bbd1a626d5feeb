/*
 * Has the same shape as ValueFunction, but its method is named map.
 */
package unnamed;

/**
 * Maps a value to another.
 */
public interface ValueMapper {
    Object map(Object value);
}
