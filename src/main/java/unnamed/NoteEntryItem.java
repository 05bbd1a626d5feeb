/*
 * Keeps the number as the typed text, unparsed.
 */
package unnamed;

/**
 * One entry of the notes screen, with the number typed for it.
 */
public final class NoteEntryItem {
    public final String number;

    public NoteEntryItem(String number) {
        this.number = number;
    }
}
