/*
 * Appends items to a public list in call order, keeping duplicates and nulls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items it is given, in order.
 */
public final class ItemCollector {
    public final List<CollectedItem> items = new ArrayList<>();

    public void add(CollectedItem item) {
        items.add(item);
    }
}
