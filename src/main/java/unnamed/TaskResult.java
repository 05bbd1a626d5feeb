/*
 * Each constructor sets one field and leaves the other null; NetworkFetcher checks value != null
 * to tell a success.
 */
package unnamed;

/**
 * The outcome of a task: a value, or the exception that stopped it.
 */
public final class TaskResult<V> {
    public final V value;
    public final Throwable exception;

    public TaskResult(V value) {
        this.value = value;
        this.exception = null;
    }

    public TaskResult(Throwable exception) {
        this.value = null;
        this.exception = exception;
    }
}
