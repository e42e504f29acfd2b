/*
 * Seek map over a known duration that reports no end position (-1), maps every position to time 0
 * and returns a fixed bitrate value.
 */
package zion.internal;

public final class UnseekableSeekMap extends DurationSeekMap implements SeekMap {
    public UnseekableSeekMap(long duration) {
        super(duration);
    }

    @Override
    public long getEndPosition() {
        return -1L;
    }

    @Override
    public long getTimeAt(long position) {
        return 0L;
    }

    @Override
    public int getBitrate() {
        return -2147483647;
    }
}
