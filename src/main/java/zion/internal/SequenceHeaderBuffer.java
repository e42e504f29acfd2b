package zion.internal;

import java.util.Arrays;

/** Collects an MPEG-2 sequence header and its extension for Mpeg2VideoReader while isFilling is set. */
public final class SequenceHeaderBuffer {
    /** The start code prefix 00 00 01 that the reader adds by hand before each captured unit. */
    public static final byte[] START_CODE = {0, 0, 1};

    public boolean isFilling;
    public int length;
    public int extensionOffset;
    public byte[] data;

    /** Copies source[offset, limit) after the bytes held, growing data as needed; does nothing unless filling. */
    public void append(int offset, int limit, byte[] source) {
        if (!this.isFilling) {
            return;
        }
        int count = limit - offset;
        if (this.data.length < this.length + count) {
            this.data = Arrays.copyOf(this.data, (this.length + count) * 2);
        }
        System.arraycopy(source, offset, this.data, this.length, count);
        this.length += count;
    }
}
