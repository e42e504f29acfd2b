package zion.internal;

import java.io.EOFException;

import okio.Timeout;

/** In-memory byte buffer kept as a circular list of 8192-byte segments; head is the oldest segment. */
public final class Buffer2 implements BufferSink {
    public BufferSegment head;
    public long size;

    /**
     * Returns the tail segment if it has room for minimumCapacity more bytes and may be appended
     * to, else links a fresh segment from the pool after it and returns that.
     */
    public final BufferSegment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > 8192) {
            throw new IllegalArgumentException("unexpected capacity");
        }
        if (head == null) {
            BufferSegment result = SegmentPool.take();
            head = result;
            result.prev = result;
            result.next = result;
            return result;
        }
        BufferSegment tail = head.prev;
        if (tail.limit + minimumCapacity > 8192 || !tail.owner) {
            BufferSegment fresh = SegmentPool.take();
            tail.linkAfter(fresh);
            return fresh;
        }
        return tail;
    }

    /** Discards byteCount bytes from the front; throws EOFException if fewer are buffered. */
    public final void skip(long byteCount) {
        while (byteCount > 0L) {
            BufferSegment segment = head;
            if (segment == null) {
                throw sneakyThrow(new EOFException());
            }
            int toSkip = (int) Math.min(byteCount, segment.limit - segment.pos);
            size -= toSkip;
            byteCount -= toSkip;
            segment.pos += toSkip;
            if (segment.pos == segment.limit) {
                head = segment.unlink();
                SegmentPool.recycle(segment);
            }
        }
    }

    /** Moves the first byteCount bytes of source to the end of this buffer. */
    @Override
    public final void write(Buffer2 source, long byteCount) {
        if (source == this) {
            throw new IllegalArgumentException("source == this");
        }
        ArrayRanges.checkOffsetAndCount(source.size, 0L, byteCount);
        while (byteCount > 0L) {
            BufferSegment segment = source.head;
            int toMove = (int) Math.min(byteCount, segment.limit - segment.pos);
            int remaining = toMove;
            while (remaining > 0) {
                BufferSegment tail = writableSegment(1);
                int toCopy = Math.min(remaining, 8192 - tail.limit);
                System.arraycopy(segment.data, segment.pos, tail.data, tail.limit, toCopy);
                tail.limit += toCopy;
                segment.pos += toCopy;
                size += toCopy;
                source.size -= toCopy;
                remaining -= toCopy;
            }
            if (segment.pos == segment.limit) {
                source.head = segment.unlink();
                SegmentPool.recycle(segment);
            }
            byteCount -= toMove;
        }
    }

    @Override
    public final void flush() {
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {
    }

    @Override
    public final String toString() {
        return "Buffer2(size=" + size + ')';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
