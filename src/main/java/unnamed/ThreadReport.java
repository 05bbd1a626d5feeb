/*
 * build() takes a snapshot of the builder's three fields as they are at that moment; later changes
 * to the builder's fields do not reach a report already built.
 */
package unnamed;

import java.util.List;

/**
 * One thread of a crash report: its stack frames, name and importance.
 */
public final class ThreadReport {
    public final List<Object> frames;
    public final String name;
    public final int importance;

    private ThreadReport(Builder builder) {
        // The frames list itself is shared, not copied, so later changes to that list show in the
        // report.
        frames = builder.frames;
        name = builder.name;
        importance = builder.importance;
    }

    public static final class Builder {
        public List<Object> frames;
        public String name;
        public int importance;

        public ThreadReport build() {
            return new ThreadReport(this);
        }
    }
}
