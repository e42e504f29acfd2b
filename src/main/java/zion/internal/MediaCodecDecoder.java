package zion.internal;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Wraps a MediaCodec decoder and maps output timestamps back onto the input timeline, removing the
 * gaps between the flagged input ranges.
 */
public final class MediaCodecDecoder extends BaseDecoder implements MediaDecoder {
    public final MediaCodec.BufferInfo bufferInfo;
    public final TrackFormat codec;
    public final ByteBuffer emptyBuffer;
    public final MediaFormat format;
    public boolean hasOutputSurface;
    public final MediaCodecDecoder self = this;
    public final TimestampTracker timestamps;

    public MediaCodecDecoder(MediaFormat mediaFormat) {
        // The name comes from the media type before any codec exists, so an unknown mime fails
        // before a decoder is allocated.
        super(decoderName(mediaFormat));
        try {
            this.format = mediaFormat;
            Object companion = TrackFormat.Companion;
            String string = mediaFormat.getString("mime");
            MediaCodec createDecoderByType = MediaCodec.createDecoderByType(string);
            this.codec = new TrackFormat(createDecoderByType, null, this.collector);
            this.bufferInfo = new MediaCodec.BufferInfo();
            this.timestamps = new TimestampTracker();
            // A zero-capacity direct buffer stands in for output that is rendered to a surface.
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect(0);
            this.emptyBuffer = allocateDirect;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decoderName(MediaFormat mediaFormat) {
        MediaType mediaType = Decoder2.mediaTypeOf(mediaFormat);
        if (mediaType == null) {
            ErrorUtils.report(KmsProtoSerialization.joinTwo("Unexpected mime type: ", mediaFormat.getString("mime")));
            // If report returns, throw null raises a NullPointerException.
            throw null;
        }
        // Ordinal 0 is audio and 1 is video; any other ordinal goes to noWhenBranchMatched.
        int ordinal = mediaType.ordinal();
        if (ordinal == 0) {
            return "AudioDecoder";
        }
        if (ordinal == 1) {
            return "VideoDecoder";
        }
        BranchErrors.noWhenBranchMatched();
        throw null;
    }

    @Override
    public CategoryGroup getCategory() {
        return this.codec.getCategory();
    }

    @Override
    public CodecConfig getInput() {
        return this.self;
    }

    @Override
    public void configure(CodecConfig codecConfig) {
        // codecConfig must be a SurfaceConfig. A null surface means decoding into buffers, and
        // hasOutputSurface records that for dequeueOutput.
        SurfaceConfig surfaceConfig = (SurfaceConfig) codecConfig;
        this.surfaceConfig = surfaceConfig;
        Surface createSurface = surfaceConfig.createSurface(this.format);
        boolean z = true;
        if (createSurface == null) {
            z = false;
        }
        this.hasOutputSurface = z;
        TrackFormat trackFormat = this.codec;
        // MediaCodec must be configured before start.
        trackFormat.mediaCodec.configure(this.format, createSurface, null, 0);
        trackFormat.mediaCodec.start();
    }

    @Override
    public void stop() {
        TrackFormat trackFormat = this.codec;
        // finish runs before stop, and release comes last; the codec cannot be used afterwards.
        trackFormat.finish();
        trackFormat.mediaCodec.stop();
        trackFormat.mediaCodec.release();
    }

    @Override
    public OutputResult dequeueOutput() {
        boolean isEmpty;
        OutputResult outputResult;
        TrackFormat trackFormat = this.codec;
        MediaCodec mediaCodec = trackFormat.mediaCodec;
        MediaCodec mediaCodec2 = trackFormat.mediaCodec;
        MediaCodec.BufferInfo bufferInfo2 = this.bufferInfo;
        // Waits at most 100 microseconds. In MediaCodec, -3 means output buffers changed, -2 means
        // output format changed and -1 means try again later.
        int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo2, 100);
        if (dequeueOutputBuffer == -3) {
            // The buffers-changed signal carries no data, so the dequeue is retried at once.
            return dequeueOutput();
        }
        // A new output format is passed to the surface config before the retry.
        if (dequeueOutputBuffer == -2) {
            Objects.toString(mediaCodec2.getOutputFormat());
            ((SurfaceConfig) getSurfaceConfig()).setOutputFormat(mediaCodec2.getOutputFormat());
            return dequeueOutput();
        } else if (dequeueOutputBuffer == -1) {
            return new NoOutput(true);
        } else {
            // Flag 4 is BUFFER_FLAG_END_OF_STREAM. The end-of-stream buffer always gets timestamp
            // 0.
            if ((bufferInfo2.flags & 4) != 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            Long pipelineTimestamp;
            if (isEmpty) {
                pipelineTimestamp = 0L;
            } else {
                // Maps the output time onto the input timeline, minus the gaps between the tracked ranges
                long presentationTimeUs = bufferInfo2.presentationTimeUs;
                TimestampTracker tracker = this.timestamps;
                ArrayList completedRanges = (ArrayList) tracker.completedRanges;
                // The first output time anchors the output timeline. firstInputTimeUs must already
                // be set by queueInput, or unboxing it throws.
                if ((Long) tracker.firstOutputTimeUs == null) {
                    tracker.firstOutputTimeUs = presentationTimeUs;
                }
                long firstInputTimeUs = (Long) tracker.firstInputTimeUs;
                // Example: first input 1,000, first output 5,000 and presentation 7,000 give
                // inputTimeUs 3,000.
                long inputTimeUs = presentationTimeUs - (Long) tracker.firstOutputTimeUs + firstInputTimeUs;
                int size = completedRanges.size();
                long skippedUs = 0L;
                pipelineTimestamp = null;
                boolean inCompletedRange = false;
                // Completed ranges are walked in order, summing their stored gaps. With [0,100]
                // (gap 0) and [300,400] (gap 200), an input of 350 gives presentation minus 200.
                for (int index = 0; index < size; index++) {
                    TimeRange range = (TimeRange) completedRanges.get(index);
                    Object offset = ((LinkedHashMap) tracker.rangeOffsets).get(range);
                    skippedUs = ((Number) offset).longValue() + skippedUs;
                    if (range.start <= inputTimeUs && inputTimeUs <= range.end) {
                        pipelineTimestamp = presentationTimeUs - skippedUs;
                        inCompletedRange = true;
                        break;
                    }
                }
                // The open or just-closed pending range is checked next, adding its distance from
                // the last completed range's end. If nothing matches, the timestamp stays null.
                if (!inCompletedRange) {
                    TimeRange pending = (TimeRange) tracker.pendingRange;
                    if (pending != null && pending.start <= inputTimeUs && inputTimeUs <= pending.end) {
                        if (!completedRanges.isEmpty()) {
                            skippedUs = pending.start - ((TimeRange) CollectionUtils.last(completedRanges)).end + skippedUs;
                        }
                        pipelineTimestamp = presentationTimeUs - skippedUs;
                    }
                }
            }
            // Frames outside every tracked range are released unrendered and reported as
            // NoOutput(false).
            if (pipelineTimestamp != null) {
                ByteBuffer outputBuffer = mediaCodec2.getOutputBuffer(dequeueOutputBuffer);
                // With a surface, a null buffer is expected and gets the empty placeholder;
                // without one it is an error.
                if (outputBuffer == null) {
                    if (this.hasOutputSurface) {
                        outputBuffer = this.emptyBuffer;
                    } else {
                        int i = bufferInfo2.size;
                        int i2 = bufferInfo2.offset;
                        int i3 = bufferInfo2.flags;
                        throw new IllegalStateException(KmsProtoSerialization.newBuilderMixedFive("outputBuffer(", dequeueOutputBuffer, ", ", i, ", ").append(i2).append(", ").append(i3).append(") should not be null.").toString().toString());
                    }
                }
                // The buffer is counted as an outstanding output before it is handed on.
                trackFormat.setPendingOutputs(trackFormat.getPendingOutputs() + 1);
                DecodedBuffer decodedBuffer = new DecodedBuffer(outputBuffer, pipelineTimestamp.longValue(), new ReleaseCallback(this, dequeueOutputBuffer, 0));
                if (isEmpty) {
                    outputResult = new EndOfStreamOutput(decodedBuffer);
                } else {
                    outputResult = new FrameOutput(decodedBuffer);
                }
            } else {
                mediaCodec2.releaseOutputBuffer(dequeueOutputBuffer, false);
                outputResult = new NoOutput(false);
            }
            outputResult.toString();
            return outputResult;
        }
    }

    @Override
    public void queueInput(Object obj) {
        InputRequest inputRequest = (InputRequest) obj;
        TrackFormat trackFormat = this.codec;
        // Each queued input uses up one pending input slot.
        trackFormat.setPendingInputs(trackFormat.getPendingInputs() - 1);
        InputSample sample = inputRequest.sample;
        int index = inputRequest.index;
        int flags = 0;
        // Flag 1 is MediaCodec's BUFFER_FLAG_KEY_FRAME.
        if (sample.keyFrame) {
            flags = 1;
        }
        sample.buffer.remaining();
        // Only the bytes from the buffer's current position to its limit are queued.
        trackFormat.mediaCodec.queueInputBuffer(index, sample.buffer.position(), sample.buffer.remaining(), sample.timestamp, flags);
        long timestamp = sample.timestamp;
        boolean endOfStream = sample.endOfStream;
        TimestampTracker tracker = this.timestamps;
        ArrayList completedRanges = (ArrayList) tracker.completedRanges;
        // The first input timestamp anchors the input timeline that dequeueOutput maps back to.
        if ((Long) tracker.firstInputTimeUs == null) {
            tracker.firstInputTimeUs = timestamp;
        }
        TimeRange pending = (TimeRange) tracker.pendingRange;
        // Flagged samples open a range, or close the one already open
        if (endOfStream) {
            // A range opens with end Long.MAX_VALUE; the next flagged sample sets its real end.
            if (pending == null) {
                tracker.pendingRange = new TimeRange(timestamp, Long.MAX_VALUE);
                return;
            }
            tracker.pendingRange = new TimeRange(pending.start, timestamp);
            return;
        }
        // An unflagged sample commits a closed range along with its gap. For example, a previous
        // end of 400 and a start of 700 give a gap of 300, and the first range gets 0. The pending
        // range is cleared either way.
        if (pending != null && pending.end != Long.MAX_VALUE) {
            completedRanges.add(pending);
            Map rangeOffsets = (LinkedHashMap) tracker.rangeOffsets;
            long gap;
            if (completedRanges.size() >= 2) {
                // The gap is measured from the range before the one just added.
                gap = pending.start - ((TimeRange) completedRanges.get(ListUtils.lastIndex(completedRanges) - 1)).end;
            } else {
                gap = 0L;
            }
            rangeOffsets.put(pending, gap);
        }
        tracker.pendingRange = null;
    }

    @Override
    public void queueEndOfStream(Object obj) {
        InputRequest inputRequest = (InputRequest) obj;
        TrackFormat trackFormat = this.codec;
        trackFormat.setPendingInputs(trackFormat.getPendingInputs() - 1);
        // End of stream is an empty buffer with time 0 and flag 4 (BUFFER_FLAG_END_OF_STREAM). The
        // timestamp tracker is not updated.
        trackFormat.mediaCodec.queueInputBuffer(inputRequest.index, 0, 0, 0L, 4);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
