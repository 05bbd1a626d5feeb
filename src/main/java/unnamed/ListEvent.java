package unnamed;

/**
 * An event on a list.
 */
public final class ListEvent {
}
