package zion.internal;

import java.util.Arrays;

/**
 * Gathers one start-code unit of a given type (MPEG-2 user data, 178) with its 00 00 01 prefix, for
 * Mpeg2VideoReader to hand on once the next start code ends it.
 */
public final class UserDataBuffer {
    public final int targetType;
    public boolean isFilling;
    public boolean isCompleted;
    public byte[] buffer;
    public int length;

    public UserDataBuffer(int targetType) {
        this.targetType = targetType;
        this.buffer = new byte[3 + 128];
        this.buffer[2] = 1;
    }

    public void reset() {
        this.isFilling = false;
        this.isCompleted = false;
    }

    /** Starts a unit; only a unit of targetType is gathered. */
    public void startUnit(int type) {
        Preconditions2.checkState(!this.isFilling);
        this.isFilling = type == this.targetType;
        if (this.isFilling) {
            this.length = 3;
            this.isCompleted = false;
        }
    }

    /** Copies source[offset, limit) into the unit being gathered, growing buffer as needed. */
    public void append(int offset, int limit, byte[] source) {
        if (!this.isFilling) {
            return;
        }
        int count = limit - offset;
        if (this.buffer.length < this.length + count) {
            this.buffer = Arrays.copyOf(this.buffer, (this.length + count) * 2);
        }
        System.arraycopy(source, offset, this.buffer, this.length, count);
        this.length += count;
    }

    /** Ends the unit, dropping the last trailingBytes (a start code prefix already copied); true if one was gathered. */
    public boolean endUnit(int trailingBytes) {
        if (!this.isFilling) {
            return false;
        }
        this.length -= trailingBytes;
        this.isFilling = false;
        this.isCompleted = true;
        return true;
    }
}
