package zion.internal;

import java.nio.ByteBuffer;

/** A value decoded from a ByteBuffer, keeping the buffer, the offset it was read at and its ValueContext. */
public abstract class ByteBufferValue {
    public final ByteBuffer buffer;
    public final long offset;
    public final ValueContext context;

    public ByteBufferValue(ByteBuffer buffer, long offset, ValueContext context) {
        this.buffer = buffer;
        this.offset = offset;
        this.context = context;
    }
}
