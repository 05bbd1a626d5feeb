package unnamed;

/**
 * An item handed to an ItemCollector.
 */
public final class CollectedItem {
}
