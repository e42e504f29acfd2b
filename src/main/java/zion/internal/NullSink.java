package zion.internal;

import okio.Timeout;

/**
 * Sink that discards all bytes written to it.
 */
public final class NullSink implements BufferSink
{
    @Override
    public final Timeout timeout()
    {
        // Writes never block, so no timeout applies.
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer2 source, long byteCount)
    {
        // Skipping consumes the bytes from source, so the caller sees them as written.
        source.skip(byteCount);
    }

    @Override
    public final void flush()
    {
    }

    @Override
    public final void close()
    {
    }
}
