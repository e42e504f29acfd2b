package zion.internal;

/**
 * Extends MediaLoader with track selection, seeking and buffer control for one period.
 */
public interface MediaPeriod extends MediaLoader {
    void discardBuffer(BufferRange position, long fromIndex);
    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);
    void reevaluateBuffer();
    long seekToUs(long positionUs);
    void resetPosition(long positionUs);
    long getAdjustedSeekPosition(long positionUs, SeekParameters seekParameters);
    long getBufferedPosition();
    TrackGroupKey getTrackGroups();
}
