package zion.internal;

/**
 * Byte array read front to back from position.
 */
public final class ParsableBytes {
    public byte[] data;
    public int position;

    public ParsableBytes() {
    }

    public ParsableBytes(int length) {
        this.data = new byte[length];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Reads a big-endian signed 32-bit integer. */
    public int readInt() {
        return (this.data[this.position++] & 0xFF) << 24
                | (this.data[this.position++] & 0xFF) << 16
                | (this.data[this.position++] & 0xFF) << 8
                | (this.data[this.position++] & 0xFF);
    }

    /** Reads a big-endian unsigned 32-bit integer into a long. */
    public long readUnsignedInt() {
        return (this.data[this.position++] & 0xFFL) << 24
                | (this.data[this.position++] & 0xFFL) << 16
                | (this.data[this.position++] & 0xFFL) << 8
                | (this.data[this.position++] & 0xFFL);
    }

    /** Reads a little-endian unsigned 32-bit integer into a long. */
    public long readLittleEndianUnsignedInt() {
        return (this.data[this.position++] & 0xFFL)
                | (this.data[this.position++] & 0xFFL) << 8
                | (this.data[this.position++] & 0xFFL) << 16
                | (this.data[this.position++] & 0xFFL) << 24;
    }

    public void skipBytes(int count) {
        this.position += count;
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }
}
