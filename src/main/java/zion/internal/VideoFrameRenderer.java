/*
 * Video track stage that reads buffers from a VideoDecoderCore codec wrapper and feeds a
 * FrameGraph. The constructor chooses the color info for the codec wrapper and for the graph,
 * builds the wrapper from the registry's list at index 2, and initializes the graph; graph
 * failures become VideoException 5001. getDecoder and getFormat read the wrapper's output, and
 * createRenderer opens graph inputs. prepare flushes the output and releases one pending graph
 * input, while release shuts down both the graph and the output.
 */
package zion.internal;

import android.content.Context;
import android.media.MediaCodec;

import androidx.media3.transformer.Codec.EncoderFactory;
import androidx.media3.transformer.EditedMediaItem;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public final class VideoFrameRenderer extends TrackRendererBase {
    public final VideoDecoderCore codecWrapper;
    public boolean endOfStream;
    public final FrameGraph frameProcessor;
    public final long initialTimestampUs;
    public long lastOutputTimeUs;
    public volatile long lastPresentationTimeUs;
    public final OutputFrameBuffer outputBuffer;

    public VideoFrameRenderer(Context context, TrackFormat format, FrameClock clock, ClientSupport clientSupport, List list, VideoGraphFactory videoGraphFactory, EncoderFactory encoderFactory, ComponentBundle registry, OutputListener callback, SourceHolder sourceHolder, ExecutorHolder executorServiceFactory, long initialTimestampUs, boolean useOverlayEffect, int overlayRetryDelayMs) throws VideoException {
        super(format, registry);
        ComponentRegistry format2;
        this.initialTimestampUs = initialTimestampUs;
        // Both times start at -9223372036854775807 (Long.MIN_VALUE + 1); getDecoder only reuses
        // lastPresentationTimeUs once it differs from that value.
        this.lastPresentationTimeUs = -9223372036854775807L;
        this.lastOutputTimeUs = -9223372036854775807L;
        ComponentRegistry colorInfo = format.colorInfo;
        colorInfo.getClass();
        // Color info of kind 2 is replaced: image/jpeg_r sources get a ComponentRegistry built
        // from fixed values, and other sources get ComponentRegistry.DEFAULT. Any other kind is
        // kept as it is.
        if (colorInfo.kind == 2) {
            if (Objects.equals(format.sampleMimeType, "image/jpeg_r")) {
                format2 = new ComponentRegistry(6, 1, 7, null, -1, -1);
            } else {
                format2 = ComponentRegistry.DEFAULT;
            }
        } else {
            format2 = colorInfo;
        }
        // The chosen value is written to drmInitData of a builder copy of the format, and the
        // rebuilt TrackFormat is what the codec wrapper receives.
        MediaFormat2 freshColorInfo = format.toBuilder();
        freshColorInfo.drmInitData = format2;
        TrackFormat format3 = new TrackFormat(freshColorInfo);
        ImmutableList decoders = registry.registry.get(2);
        this.codecWrapper = new VideoDecoderCore(encoderFactory, format3, decoders, clock, sourceHolder);
        this.outputBuffer = new OutputFrameBuffer(0);
        // The graph's color info can only be chosen after the codec wrapper exists, because it
        // depends on the wrapper's mode. Mode 2 with a supported source color info uses DEFAULT;
        // otherwise the codec wrapper's color info is reused.
        if (this.codecWrapper.mode == 2 && ComponentRegistry.isSupported(colorInfo)) {
            colorInfo = ComponentRegistry.DEFAULT;
        } else {
            colorInfo = format2;
        }
        try {
            // useOverlayEffect only selects the SinkFactory variant: 0 when true and 1 when false.
            SinkFactory factory = useOverlayEffect ? new SinkFactory(videoGraphFactory, 0) : new SinkFactory(videoGraphFactory, 1);
            FrameGraph videoFrameProcessor = new FrameGraph(this, context, factory, colorInfo, callback, executorServiceFactory, clientSupport, list, overlayRetryDelayMs);
            this.frameProcessor = videoFrameProcessor;
            // initialize runs inside the try so that its WrappedException2 is reported as
            // VideoException 5001, the same code createRenderer uses.
            videoFrameProcessor.initialize();
        } catch (WrappedException2 e) {
            throw new VideoException(5001, 0, "Video frame processing error", e);
        }
    }

    @Override // zion.internal.TrackRendererBase
    public final VideoFrameResult createRenderer(EditedMediaItem item, TrackFormat format, int videoOutputId) throws VideoException {
        try {
            return this.frameProcessor.graph.createInput(videoOutputId);
        } catch (WrappedException2 e) {
            throw new VideoException(5001, 0, "Video frame processing error", e);
        }
    }

    @Override // zion.internal.TrackRendererBase
    public final OutputFrameBuffer getDecoder() throws VideoException {
        MediaCodec.BufferInfo bufferInfo;
        // A null result means that either the codec wrapper has no output yet or its output has no
        // buffer.
        this.outputBuffer.data = this.codecWrapper.output != null ? this.codecWrapper.output.getBuffer() : null;
        if (this.outputBuffer.data == null) {
            return null;
        }
        if (this.codecWrapper.output != null) {
            CodecOutput decoderOutput = this.codecWrapper.output;
            // bufferInfo is taken only when advance(false) reports success.
            bufferInfo = decoderOutput.advance(false) ? decoderOutput.bufferInfo : null;
        } else {
            bufferInfo = null;
        }
        bufferInfo.getClass();
        // A zero timestamp on a non-empty buffer is replaced by lastPresentationTimeUs, provided
        // that time is set and the graph's input-ended state equals endOfStream. For example,
        // timestamp 0, size 4096 and lastPresentationTimeUs 33333 give 33333.
        if (bufferInfo.presentationTimeUs == 0 && this.frameProcessor.graph.hasInputEnded() == this.endOfStream && this.lastPresentationTimeUs != -9223372036854775807L && bufferInfo.size > 0) {
            bufferInfo.presentationTimeUs = this.lastPresentationTimeUs;
        }
        this.outputBuffer.timeUs = bufferInfo.presentationTimeUs;
        this.outputBuffer.flags = bufferInfo.flags;
        // prepare sets endOfStream when this recorded time is exactly 0.
        this.lastOutputTimeUs = this.outputBuffer.timeUs;
        return this.outputBuffer;
    }

    @Override // zion.internal.TrackRendererBase
    public final TrackFormat getFormat() throws VideoException {
        CodecOutput decoderOutput = this.codecWrapper.output;
        if (decoderOutput == null) {
            return null;
        }
        VideoDecoderCore format = this.codecWrapper;
        CodecOutput decoderOutput2 = format.output;
        // The output is advanced before its format is read, and the result of the advance is not
        // checked.
        decoderOutput2.advance(false);
        TrackFormat outputFormat = decoderOutput2.format;
        // With no format yet, or with selectionFlags 0, the output format is returned as is;
        // otherwise a copy carrying the wrapper's selectionFlags is returned.
        if (outputFormat == null || format.selectionFlags == 0) {
            return outputFormat;
        }
        MediaFormat2 builder = outputFormat.toBuilder();
        builder.selectionFlags = format.selectionFlags;
        return new TrackFormat(builder);
    }

    @Override // zion.internal.TrackRendererBase
    public final boolean isReady() {
        // False both when the wrapper has no output and when the output has nothing ready.
        return this.codecWrapper.output != null && this.codecWrapper.output.hasOutput();
    }

    @Override // zion.internal.TrackRendererBase
    public final void release() {
        // The graph is released before the codec output, and released is set even when there was
        // no output.
        this.frameProcessor.release();
        VideoDecoderCore codecWrapper2 = this.codecWrapper;
        if (codecWrapper2.output != null) {
            codecWrapper2.output.release();
        }
        codecWrapper2.released = true;
    }

    @Override // zion.internal.TrackRendererBase
    public final void prepare() throws VideoException {
        // Nothing in this class resets endOfStream, so once it is set here it stays true.
        if (this.lastOutputTimeUs == 0) {
            this.endOfStream = true;
        }
        VideoDecoderCore videoDecoderCore = this.codecWrapper;
        if (videoDecoderCore.output != null) {
            videoDecoderCore.output.flush();
        }
        FrameGraph frameGraph = this.frameProcessor;
        // Once the graph is closed, neither the counter nor the drain is touched. Otherwise
        // pendingInputCount must be positive for checkState to pass, and it is decremented under
        // the graph's lock.
        if (!frameGraph.closed) {
            synchronized (frameGraph.lock) {
                Checks.checkState(frameGraph.pendingInputCount > 0);
                frameGraph.pendingInputCount--;
            }
            // drainPending runs after the lock is released, not while it is held.
            frameGraph.drainPending();
        }
    }
}
