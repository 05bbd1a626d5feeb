/*
 * Offers only a length and indexed byte reads, with no mutators.
 */
package unnamed;

/**
 * A readable sequence of bytes.
 */
public interface ByteSequence {
    int length();

    byte byteAt(int index);
}
