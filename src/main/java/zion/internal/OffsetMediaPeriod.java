/*
 * Wraps a MediaPeriod and shifts positions by offsetUs: positions passed in have the offset
 * subtracted, and positions returned have it added back. It registers itself as the wrapped
 * period's callback and passes prepare and continue-loading events on with itself as the period.
 * Sample streams are wrapped in OffsetSampleStream with the same offset, and sentinel results pass
 * through unshifted.
 */
package zion.internal;

import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.TrackSelection;

/** Wraps a {@link MediaPeriod} and offsets its timestamps. */
public final class OffsetMediaPeriod implements MediaPeriod, MediaPeriodCallback {

    public final MediaPeriod source;
    public final long offsetUs;

    /**
     * Must be set through discardBuffer before the wrapped period reports events.
     */
    public MediaPeriodCallback callback;

    public OffsetMediaPeriod(MediaPeriod mediaPeriod, long j) {
        source = mediaPeriod;
        offsetUs = j;
    }

    @Override
    public void resetPosition(long j) {
        source.resetPosition(j - offsetUs);
    }

    @Override
    public boolean shouldContinueLoading(PlaybackState playbackState) {
        // Only the time offset is shifted: 5,000,000 us with an offset of 1,000,000 us reaches the
        // wrapped period as 4,000,000 us.
        PlaybackStateBuilder playbackStateBuilder2 = new PlaybackStateBuilder(0);
        playbackStateBuilder2.timeOffsetUs = playbackState.timeOffsetUs - offsetUs;
        playbackStateBuilder2.speed = playbackState.speed;
        playbackStateBuilder2.durationUs = playbackState.durationUs;
        return source.shouldContinueLoading(new PlaybackState(playbackStateBuilder2));
    }

    @Override
    public long nextLoadPositionUs() {
        long j = source.nextLoadPositionUs();
        // Long.MIN_VALUE means no further loading; adding the offset would turn it into an
        // ordinary time.
        if (j == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return j + offsetUs;
    }


    @Override
    public void discardBuffer(MediaPeriodCallback callback, long timeUs) {
        // Passes this wrapper down in place of the caller's callback, so events come back through
        // onPrepared and onContinueLoadingRequested.
        this.callback = callback;

        source.discardBuffer(
                /* callback= */ this,
                timeUs - offsetUs);
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Unwraps the caller's streams so the wrapped period sees its own objects; null entries
        // stay null.
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            OffsetSampleStream sampleStream = (OffsetSampleStream) streams[i];
            childStreams[i] = sampleStream != null ? sampleStream.upstream : null;
        }
        long rendererPositionOffsetUs = offsetUs;
        long selectTracksPositionUs =
                source.selectTracks(
                        selections,
                        mayRetainStreamFlags,
                        childStreams,
                        streamResetFlags,
                        positionUs - rendererPositionOffsetUs);
        // Cleared slots become null, an unchanged stream keeps its wrapper, and a new stream gets
        // a fresh OffsetSampleStream.
        for (int i = 0; i < streams.length; i++) {
            SampleStream childStream = childStreams[i];
            if (childStream == null) {
                streams[i] = null;
            } else {
                if (streams[i] == null
                        || ((OffsetSampleStream) streams[i]).upstream != childStream) {
                    streams[i] = new OffsetSampleStream(childStream, rendererPositionOffsetUs);
                }
            }
        }
        // Example: with offset 1,000,000 us, a request at 3,000,000 us goes down as 2,000,000; a
        // returned 2,000,000 comes back as 3,000,000.
        return selectTracksPositionUs + rendererPositionOffsetUs;
    }

    @Override
    public void reevaluateBuffer(long timeUs) {
        source.reevaluateBuffer(timeUs - offsetUs);
    }

    @Override
    public long seekToUs(long positionUs) {
        return source.seekToUs(positionUs - offsetUs) + offsetUs;
    }

    @Override
    public long getAdjustedSeekPosition(long positionUs, SeekParameters seekParameters) {
        long rendererPositionOffsetUs = offsetUs;
        return source.getAdjustedSeekPosition(positionUs - rendererPositionOffsetUs, seekParameters)
                + rendererPositionOffsetUs;
    }

    @Override
    public long bufferedPositionUs() {
        long bufferedPositionUs = source.bufferedPositionUs();
        if (bufferedPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return bufferedPositionUs + offsetUs;
    }

    @Override
    public long getBufferedPosition() {
        long bufferedPositionUs = source.getBufferedPosition();
        // This sentinel marks an unknown position and is returned unshifted.
        if (bufferedPositionUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        return bufferedPositionUs + offsetUs;
    }

    @Override
    public boolean isLoading() {
        return source.isLoading();
    }

    @Override
    public void onContinueLoadingRequested(MediaLoader source) {
        MediaPeriod period = (MediaPeriod) source;
        // Reports the wrapper, not the inner period, so the caller keeps the offset view.
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void onPrepared(MediaPeriod source) {
        callback.onPrepared(this);
    }

    @Override
    public TrackGroupArray getTrackGroups() {

        return source.getTrackGroups();
    }

    @Override
    public void reevaluateBuffer() {
        source.reevaluateBuffer();
    }
}
