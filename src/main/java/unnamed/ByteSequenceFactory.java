/*
 * A single method turning a byte array into a ByteSequence.
 */
package unnamed;

/**
 * Makes a byte sequence from bytes.
 */
public interface ByteSequenceFactory {
    ByteSequence create(byte[] bytes);
}
