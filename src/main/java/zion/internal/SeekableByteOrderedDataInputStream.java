/*
 * Input stream that seeks to absolute positions. It marks its start with a read limit of
 * Integer.MAX_VALUE and resets to that mark when asked to move backwards. A stream without mark
 * support stops construction.
 */
package zion.internal;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends ByteOrderedDataInputStream {

    public SeekableByteOrderedDataInputStream(byte[] buf) {
        super(buf);
        dataStream.mark(Integer.MAX_VALUE);
    }

    public SeekableByteOrderedDataInputStream(InputStream in) {
        super(in);
        if (!in.markSupported()) {
            Preconditions3.fail("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        }
        dataStream.mark(Integer.MAX_VALUE);
    }

    /**
     * Example: at position 10, seekTo(4) rewinds to 0 and skips 4, while seekTo(20) skips 10.
     * Seeking to the current position skips nothing.
     */
    public void seekTo(long position) throws IOException {
        // Seeking backwards rewinds to the marked start of the stream
        if (this.currentPosition > position) {
            this.currentPosition = 0;
            this.dataStream.reset();
        } else {
            position -= (long)this.currentPosition;
        }

        skipFully((int) position);
    }
}
