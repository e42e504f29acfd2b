/*
 * Declares the operations a media period adds to MediaLoader: track selection against sample
 * streams, seeking and seek adjustment, discarding and re-evaluating the buffer, resetting the
 * position, and queries for buffered position and track groups.
 */
package zion.internal;

import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.TrackSelection;

public interface MediaPeriod extends MediaLoader {
    void discardBuffer(MediaPeriodCallback position, long fromIndex);
    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);
    void reevaluateBuffer();
    long seekToUs(long positionUs);
    void resetPosition(long positionUs);
    long getAdjustedSeekPosition(long positionUs, SeekParameters seekParameters);
    long getBufferedPosition();
    TrackGroupArray getTrackGroups();
}
