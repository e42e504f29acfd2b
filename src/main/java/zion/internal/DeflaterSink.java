package zion.internal;

import okio.Timeout;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Compresses every byte written to it with the given Deflater and passes the output downstream
 * through a buffered sink that wraps the given buffer. The Deflater stays in use until close()
 * ends it.
 */
public final class DeflaterSink implements BufferSink {
    public final RealBufferedSink bufferedSink;
    public final Deflater deflater;
    public boolean finished;

    public DeflaterSink(Buffer2 sink, Deflater deflater) {
        RealBufferedSink realSink = new RealBufferedSink(sink);
        this.bufferedSink = realSink;
        this.deflater = deflater;
    }

    /**
     * Keeps pulling output until the Deflater produces nothing and reports that it needs input.
     * With syncFlush true it uses SYNC_FLUSH, so all pending output is forced out before the
     * method returns.
     */
    public final void deflate(boolean syncFlush) {
        int i;

        /*
          Retrieve the sink buffer of the `bufferedSink`
         */
        RealBufferedSink sink = this.bufferedSink;
        Buffer2 buffer = sink.buffer;

        while (true) {

            /*
              Get a segment of the sink buffer with room to receive the compressed data from the Deflater.
             */
            BufferSegment segment = buffer.writableSegment(1);

            byte[] data = segment.data;
            int limit = segment.limit;

            /*
              Compress the input already set up in the Deflater (by "write" or "finish"),
              writing the output directly into the segment.
             */
            Deflater deflater = this.deflater;

            try{
                if(syncFlush) {
                    // 8192 - limit is the room left in an 8192-byte segment; for example, a limit
                    // of 8000 leaves 192 bytes for this call.
                    i = deflater.deflate(data, limit, 8192 - limit, Deflater.SYNC_FLUSH);
                }
                else {
                    i = deflater.deflate(data, limit, 8192-limit);
                }
            } catch (NullPointerException e) {
                // The Deflater throws an NPE once it has been ended.
                throw sneakyThrow(new IOException("Deflater already closed", e));
            }

            /*
              Deflated data: append it to the sink buffer and keep deflating.
             */
            if(i > 0) {
                // The segment limit and the buffer size must grow by the same amount, or the
                // buffer's size no longer matches its segments.
                segment.limit += i;
                buffer.size += i;
                // Filled segments go downstream as they fill, instead of all output staying
                // buffered until flush or close.
                sink.emitCompleteSegments();
                continue;
            }

            /*
              Stop once the Deflater needs more input.
             */
            boolean needsInput = deflater.needsInput();

            if (needsInput) {

                // The writable segment may have received no bytes at all; an empty one is unlinked
                // so the buffer never keeps an empty segment.
                if(segment.pos == segment.limit) {

                    /*
                      Update the head of the buffer to the next segment in the linked list.
                     */
                    buffer.head = segment.unlink();

                    /*
                      The segment is empty and no longer needed.
                      It's returned to a reusable pool to avoid future memory allocations.
                     */
                    SegmentPool.recycle(segment);
                }
                return;
            }
        }
    }

    @Override
    public final void close() {
        Deflater deflater = this.deflater;

        // A second close returns here, so it never touches the Deflater again after end().
        if (this.finished) {
            return;
        }

        Throwable thrown = null;

        /*
          Declare a Throwable to hold any exception thrown during the main try block.
          Used to prioritize the first error (if any) and allow close() to clean up
          resources (deflater.end(), bufferedSink.close()) even if something failed.
         */
        try {

            /*
              Mark the deflater as "done" — no more input will be given to it.
             */
            deflater.finish();

            /*
              Flush any remaining output from the deflater into the bufferedSink.
              Ensures all compressed data is fully emitted before closing.
             */
            deflate(false);

        } catch (Throwable e) {

            /*
              Capture the first thrown exception in the main block.
              It indicates what actually interrupted the normal close path.
             */
            thrown = e;
        }

        // end() must come after the final deflate; a deflate call on an ended Deflater surfaces as
        // an IOException.
        try {
            /*
              Release native memory used by the deflater (Zlib) to avoid native resource leaks.
             */
            deflater.end();
        } catch (Throwable e) {
            /*
              If deflater.end() also throws, and no prior error exists,
              set this as the main exception. Ensures close errors are still reported.
             */
            if (thrown == null) {
                thrown = e;
            }
        }

        // The downstream sink is closed even when finishing or ending the Deflater failed.
        try {
            /*
              Always attempt to close the underlying sink to release any resources.
              If this fails and there was no previous error, it becomes the main exception.
              Prevents silent close failures.
             */
            this.bufferedSink.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }

        /*
          Set finished as true
         */
        this.finished = true;

        /*
          Re-throw the first exception we caught during any part of the close process.
          If nothing went wrong, this block is skipped and the method completes normally.
         */
        if (thrown != null) {
            // Only the first failure is rethrown and later ones are dropped. finished is already
            // true here, so calling close again does nothing.
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public final void flush() {
        // SYNC_FLUSH forces out everything written so far while the compressed stream stays open
        // for further writes.
        deflate(true);   // Pass true => flush as much as possible without closing the deflater

        this.bufferedSink.flush();
    }

    @Override
    public final Timeout timeout() {
        return this.bufferedSink.sink.timeout();
    }

    @Override
    public final String toString() {
        return "DeflaterSink(" + this.bufferedSink + ')';
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {

        /*
          Ensure that the source is not null,
          and that the range [0, byteCount) is valid within the source.
         */
        source.getClass();
        ArrayRanges.checkOffsetAndCount(source.size, 0L, byteCount);

        // Works through one source segment per pass. A segment is recycled only after
        // deflate(false) has used its bytes, because the Deflater was handed that segment's array.
        while (byteCount > 0L) {

            /*
              Get the first segment from the source buffer.
              `segment.pos` and `segment.limit` define the readable region within the segment.
             */
            BufferSegment segment = source.head;
            segment.getClass();

            /*
              Determine how many bytes to deflate (limited by how many are left to read in this segment,
              and by how many bytes the caller wants to process).
             */
            int toDeflate = (int) Math.min(byteCount, segment.limit - segment.pos);

            byte[] data = segment.data;
            int pos = segment.pos;

            /*
              Provide the data to the Deflater as input. It is not compressed immediately.
              Compression only happens when `deflate()` is called.
             */
            this.deflater.setInput(data, pos, toDeflate);

            /*
              Compress the input and emit the output to the underlying sink.
             */
            deflate(false);

            /*
              Reduce the amount of data left in the source by the number of bytes just deflated.
             */
            source.size -= toDeflate;
            // Example: with pos 100, limit 8192 and byteCount 10000, 8092 bytes are taken, pos
            // reaches limit and the segment is recycled; the remaining 1908 come from the next
            // segment.
            segment.pos = segment.pos + toDeflate;

            /*
              If we've fully read this segment, remove it from the source buffer
              and return it to the segment pool for reuse.
             */
            if (segment.pos == segment.limit) {
                source.head = segment.unlink();
                SegmentPool.recycle(segment);
            }

            /*
              Decrement the number of bytes left to write.
              This controls the loop — we continue processing
              until all requested bytes have been fed to the deflater.
             */
            byteCount -= toDeflate;
        }

        /*
          All requested data has been fed to the deflater and deflated output written downstream.
          The caller can continue writing more data or call `flush()` or `close()` to finish.
         */
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked ones included, propagate without a throws
        // clause. The return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
