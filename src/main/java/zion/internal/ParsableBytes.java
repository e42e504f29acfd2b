package zion.internal;

/**
 * Byte array read front to back from position.
 */
public final class ParsableBytes {
    public byte[] data;
    public int position;

    public void skipBytes(int count) {
        this.position += count;
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }
}
