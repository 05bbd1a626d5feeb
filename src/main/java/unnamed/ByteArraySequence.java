/*
 * Reads straight from the given array, so later writes to it show through. byteAt outside 0 to
 * length-1 throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * A byte sequence over an array, which it keeps without copying.
 */
public final class ByteArraySequence implements ByteSequence {
    private final byte[] bytes;

    public ByteArraySequence(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int length() {
        return bytes.length;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }
}
