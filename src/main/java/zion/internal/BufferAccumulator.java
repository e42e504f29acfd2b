/*
 * Merges several decoder input buffers into one larger DecoderInputBuffer by copying their data in
 * order. append accepts buffers until count reaches capacity or the combined data would pass
 * 3072000 bytes. It keeps the first buffer's timestamp and key-frame flag, and it records the last
 * buffer's timestamp in lastTimestamp. clear resets count so accumulation can start again.
 */
package zion.internal;

import androidx.media3.common.util.Assertions;
import androidx.media3.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

public final class BufferAccumulator extends DecoderInputBuffer {
    public long lastTimestamp;
    public int count;
    public int capacity;

    public BufferAccumulator(int i) {
        super(i);
    }

    public final boolean append(DecoderInputBuffer decoderInputBuffer) {
        Assertions.checkArgument(!decoderInputBuffer.isEncrypted());
        Assertions.checkArgument(!decoderInputBuffer.hasSupplementalData());
        Assertions.checkArgument(!decoderInputBuffer.isEndOfStream());
        // The limits apply only once a buffer is held, so the first buffer is always accepted,
        // whatever capacity and data size are.
        if (hasFrames()) {
            if (this.count >= this.capacity) {
                return false;
            }
            ByteBuffer byteBuffer = decoderInputBuffer.data;
            if (byteBuffer != null) {
                ByteBuffer ownBuffer = this.data;
                if (ownBuffer != null && ownBuffer.position() + byteBuffer.remaining() > 3072000) {
                    return false;
                }
            }
        }
        int previousCount = this.count;
        this.count = previousCount + 1;
        // Only the first buffer sets timeUs and, for a key frame, flag 1; later buffers change
        // neither.
        if (previousCount == 0) {
            this.timeUs = decoderInputBuffer.timeUs;
            if (decoderInputBuffer.isKeyFrame()) {
                setFlags(1);
            }
        }
        ByteBuffer data = decoderInputBuffer.data;
        if (data != null) {
            // put advances the source buffer's position, so the appended buffer's data is consumed
            // by the copy.
            ensureSpaceForWrite(data.remaining());
            this.data.put(data);
        }
        this.lastTimestamp = decoderInputBuffer.timeUs;
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        this.count = 0;
    }

    public final boolean hasFrames() {
        return this.count > 0;
    }
}
