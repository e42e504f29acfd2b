package zion.internal;

import okio.Timeout;

import java.io.Closeable;

/**
 * Closeable source that reads into a Buffer2 and exposes a Timeout.
 */
public interface ByteSource extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout timeout();
}
