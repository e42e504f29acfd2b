package zion.internal;

/** Pool of up to 64 KiB of unused buffer segments, so buffers reuse byte arrays instead of allocating. */
public final class SegmentPool {
    public static final long MAX_SIZE = 64 * 1024;

    private static BufferSegment next;
    private static long byteCount;

    private SegmentPool() {
    }

    /** Returns an empty owning segment, from the pool when one is free. */
    public static BufferSegment take() {
        synchronized (SegmentPool.class) {
            BufferSegment result = next;
            if (result != null) {
                next = result.next;
                result.next = null;
                byteCount -= 8192;
                return result;
            }
        }
        return new BufferSegment();
    }

    /** Puts an unlinked segment back; shared segments and anything past the limit are dropped. */
    public static void recycle(BufferSegment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("segment is still linked");
        }
        if (segment.shared || !segment.owner) {
            return;
        }
        synchronized (SegmentPool.class) {
            if (byteCount + 8192 > MAX_SIZE) {
                return;
            }
            byteCount += 8192;
            segment.next = next;
            segment.pos = 0;
            segment.limit = 0;
            next = segment;
        }
    }
}
