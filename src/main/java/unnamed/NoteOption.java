/*
 * The same three kinds as LabelType, by the same names, plus NONE first.
 */
package unnamed;

/**
 * What a note records.
 */
public enum NoteOption {
    NONE,
    FOOD,
    INSULIN,
    EXERCISE
}
