/*
 * Base for one track read through a wrapped MediaExtractor. It holds the decoder configs, buffer
 * and sample sink, while subclasses supply prepareTrack, readNext and release. The constructor
 * copies the track's duration from the extractor into durationUs and into the given format.
 * readSampleStatus advances the shared extractor past this track's consecutive samples.
 */
package zion.internal;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public abstract class MediaTrack {

    public final TrackBuffer buffer;
    public final AudioSinkConfig decoderIn;
    public final AudioSinkConfig decoderOut;
    public final SourceWrapper extractor;
    public int flags;
    public MediaFormat format;
    public final SampleSink sampleQueue;
    public final int trackIndex;
    public float timeScale;
    /**
     * -1 marks an unknown duration; the constructor replaces it when the track format contains
     * durationUs.
     */
    public long durationUs = -1;
    public boolean ended = false;

    public MediaTrack(int trackIndex, int flags, MediaFormat mediaFormat, AudioSinkConfig decoderIn, AudioSinkConfig decoderOut, SourceWrapper sourceWrapper, TrackBuffer trackBuffer, SampleSink sampleSink) {
        this.extractor = sourceWrapper;
        this.trackIndex = trackIndex;
        this.flags = flags;
        this.buffer = trackBuffer;
        this.format = mediaFormat;
        this.sampleQueue = sampleSink;
        this.decoderIn = decoderIn;
        this.decoderOut = decoderOut;
        // The extractor is queried by trackIndex, so the index must be a valid track of that
        // extractor. The caller's mediaFormat may be null and then gets no duration.
        MediaFormat trackFormat = sourceWrapper.mediaExtractor.getTrackFormat(trackIndex);
        if (trackFormat.containsKey("durationUs")) {
            long duration = trackFormat.getLong("durationUs");
            this.durationUs = duration;
            if (mediaFormat != null) {
                mediaFormat.setLong("durationUs", duration);
            }
        }
        this.durationUs = Math.min(this.durationUs, Long.MAX_VALUE);
    }

    /**
     * Fills only keys the target lacks, so values already on the target are kept. For example, a
     * target with its own language keeps it but still receives a missing durationUs.
     */
    public static void copyMissingFormatKeys(MediaFormat source, MediaFormat target) {
        if (!target.containsKey("durationUs") && source.containsKey("durationUs")) {
            target.setLong("durationUs", source.getLong("durationUs"));
        }
        if (!target.containsKey("language") && source.containsKey("language")) {
            target.setString("language", source.getString("language"));
        }
    }

    /**
     * getName is called only as a probe: an IllegalStateException from it is rethrown as
     * MediaStageException code 7, with the original as cause.
     */
    public void checkInputCodec() throws MediaStageException {
        AudioSinkConfig decoderIn = this.decoderIn;
        try {
            decoderIn.codec.getName();
        } catch (IllegalStateException e) {
            throw new MediaStageException(7, null, e);
        }
    }

    /**
     * Runs the same probe on the output codec and reports failure with the same code 7.
     */
    public void checkOutputCodec() throws MediaStageException {
        AudioSinkConfig decoderOut = this.decoderOut;
        try {
            decoderOut.codec.getName();
        } catch (IllegalStateException e) {
            throw new MediaStageException(7, null, e);
        }
    }

    public abstract void prepareTrack() throws MediaStageException;

    /**
     * Returns 4 as soon as an advanced-to sample carries flag bit 4,
     * MediaExtractor.SAMPLE_FLAG_PARTIAL_FRAME. It returns 5 once the current sample belongs to
     * another track, or none remains and the index is -1.
     */
    public final int readSampleStatus() {
        MediaExtractor mediaExtractor = this.extractor.mediaExtractor;
        while (mediaExtractor.getSampleTrackIndex() == this.trackIndex) {
            mediaExtractor.advance();
            if ((mediaExtractor.getSampleFlags() & 4) != 0) {
                return 4;
            }
        }
        return 5;
    }

    public abstract int readNext() throws MediaStageException;

    public abstract void release();
}
