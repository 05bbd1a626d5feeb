package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Lists used where none is given.
 */
public final class DefaultLists {
    public static final List<Object> ITEMS = Collections.emptyList();
}
