package zion.internal;

public interface StreamSeeker {
    TimelineSource getSeekMap();

    /**
     * Returns a position as a long and may throw StreamReadException.
     */
    long read(InputSource input) throws StreamReadException;

    /**
     * Moves the reader to the given position.
     */
    void seekTo(long position);
}
