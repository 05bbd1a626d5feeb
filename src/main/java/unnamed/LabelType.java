/*
 * Three label kinds; unlike NoteOption, there is no NONE constant.
 */
package unnamed;

/**
 * The kinds of label a note can carry.
 */
public enum LabelType {
    FOOD,
    INSULIN,
    EXERCISE
}
