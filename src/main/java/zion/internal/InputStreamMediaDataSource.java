/*
 * Serves MediaDataSource reads from a SeekableByteOrderedDataInputStream and tracks the stream
 * offset in position, so a read at the current offset needs no seek. A position of -1 marks the
 * offset as unknown after a failed read.
 */
package zion.internal;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

/*
 * Wraps an `InputStream` as a `MediaDataSource`
 */
public final class InputStreamMediaDataSource extends MediaDataSource {

    public final SeekableByteOrderedDataInputStream source;

    public long position;

    public InputStreamMediaDataSource(SeekableByteOrderedDataInputStream source) {
        this.source = source;

    }

    @Override
    public void close() {

    }

    @Override
    public long getSize() {
        return -1;
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size) {
        InputStream in = source.inputStream;
        if (size == 0) {
            return 0;
        }
        if (pos < 0) {
            return -1;
        }
        try {
            if (position != pos) {
                // A known position lets reads past the available bytes fail without seeking
                if (position >= 0 && pos >= position + in.available()) {
                    return -1;
                }
                source.seekTo(pos);
                position = pos;
            }
            final int n;
            // Reads are capped at the bytes the stream reports as available, so fewer bytes than
            // size may come back.
            if (size <= in.available())
                n = source.read(buffer, offset, size);
            else {
                n = source.read(buffer, offset, in.available());
            }
            if (n >= 0) {
                position += n;
                return n;
            }
        } catch (IOException ignored) {
        }
        // A failed read or an IOException leaves the offset unknown, so the next read seeks for
        // any requested position.
        position = -1;
        return -1;
    }
}
