package zion.internal;

import java.nio.ByteBuffer;

/**
 * Merges several input buffers into one. The limits are count against capacity and 3072000 bytes
 * of data.
 */
public final class BufferAccumulator extends DecoderInputBuffer {
    public long lastTimestamp;
    public int count;
    public int capacity;

    public BufferAccumulator(int i) {
        super(i);
    }

    public final boolean append(DecoderInputBuffer decoderInputBuffer) {
        // Input carrying any of these three flags cannot be merged and fails the check.
        se0.f(!decoderInputBuffer.g(1073741824));
        se0.f(!decoderInputBuffer.g(268435456));
        se0.f(!decoderInputBuffer.g(4));
        // The limits apply only once something is held, so the first buffer is accepted whatever
        // its size.
        if (hasFrames()) {
            if (this.count >= this.capacity) {
                return false;
            }
            ByteBuffer byteBuffer = decoderInputBuffer.i;
            if (byteBuffer != null) {
                ByteBuffer ownBuffer = this.i;
                if (ownBuffer != null && ownBuffer.position() + byteBuffer.remaining() > 3072000) {
                    return false;
                }
            }
        }
        int previousCount = this.count;
        this.count = previousCount + 1;
        // Only the first buffer's fields are copied. Later buffers update lastTimestamp alone.
        if (previousCount == 0) {
            this.o = decoderInputBuffer.o;
            if (decoderInputBuffer.g(1)) {
                this.d = 1;
            }
        }
        ByteBuffer data = decoderInputBuffer.i;
        if (data != null) {
            j(data.remaining());
            this.i.put(data);
        }
        this.lastTimestamp = decoderInputBuffer.o;
        return true;
    }

    @Override
    public final void h() {
        // Resets count as well, so the capacity check starts over.
        super.h();
        this.count = 0;
    }

    public final boolean hasFrames() {
        return this.count > 0;
    }
}
