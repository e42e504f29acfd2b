package zion.internal;

/** Collects writes in its own Buffer2 and hands them to sink: whole segments on emit, everything on flush and close. */
public final class RealBufferedSink {
    public final BufferSink sink;
    public final Buffer2 buffer = new Buffer2();
    public boolean closed;

    public RealBufferedSink(BufferSink sink) {
        this.sink = sink;
    }

    /** Writes every filled segment to sink, keeping a partly filled tail segment buffered. */
    public final RealBufferedSink emitCompleteSegments() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        long byteCount = buffer.size;
        if (byteCount > 0L) {
            BufferSegment tail = buffer.head.prev;
            if (tail.limit < 8192 && tail.owner) {
                byteCount -= tail.limit - tail.pos;
            }
        }
        if (byteCount > 0L) {
            sink.write(buffer, byteCount);
        }
        return this;
    }

    /** Writes all buffered bytes to sink and flushes it. */
    public final void flush() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size);
        }
        sink.flush();
    }

    /** Writes what is left, then closes sink; the first failure is rethrown after both steps. */
    public final void close() {
        if (closed) {
            return;
        }
        Throwable thrown = null;
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size);
            }
        } catch (Throwable e) {
            thrown = e;
        }
        try {
            sink.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }
        closed = true;
        if (thrown != null) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "buffer(" + sink + ')';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
