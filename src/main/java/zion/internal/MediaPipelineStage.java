/*
 * Moves one media track through extraction, decoding, optional frame dropping, re-encoding and
 * writing, doing one small non-blocking step per readNext call. The codec in decoderIn receives
 * samples from the extractor and releases decoded frames for rendering. The codec in decoderOut is
 * told when input ends, and its encoded buffers go to the AudioSink buffer. Three status fields
 * carry each stage's state from one call to the next, and readNext folds them into a single return
 * code. prepareTrack must run before readNext, and release stops and frees both codecs and the
 * renderer.
 */
package zion.internal;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MediaPipelineStage extends MediaTrack {

    /**
     * When this is null, every decoded frame with a non-negative time is drawn; otherwise readNext
     * uses it to drop frames.
     */
    public RateLimiter rateLimiter;

    /**
     * The constructor doesn't set this, yet readNext draws through it and release calls it, so it
     * must be assigned before either runs.
     */
    public FrameRenderer renderer;
    /**
     * Holds the decoding codec's latest output format and is replaced on each format change.
     */
    public MediaFormat inputFormat;
    /**
     * Holds the encoder's output format, taken once, when the track is added.
     */
    public MediaFormat outputFormat;
    /**
     * Per-stage codes kept between calls. 4 means that stage reached end of stream and 2 means it
     * may go on. 3 (decoder only) means a frame was dropped, 1 (encoder only) means a new output
     * format was handled, and 5 (extractor only) means readSampleStatus must be asked again. All
     * three start at 0.
     */
    public int encoderStatus;
    public int decoderStatus;
    public int extractorStatus;

    public MediaPipelineStage(
        int type,
        int indexInSession,
        MediaFormat format,
        AudioSinkConfig decoderIn, AudioSinkConfig decoderOut, SourceWrapper extractor,
        AudioSink buffer,
        TrackSettings settings
    ) {
        super(type, indexInSession, format, decoderIn, decoderOut, extractor, buffer, settings);
    }

    @Override
    public final void prepareTrack() throws MediaStageException {
        int trackIndex = this.trackIndex;
        // Selects this track on the extractor so its samples are returned, then starts decoderOut
        // before decoderIn.
        extractor.extractor.selectTrack(trackIndex);
        decoderOut.start();
        decoderIn.start();
    }

    @Override
    public final void release() {
        // Each codec's running and released flags guard stop and release, so a second call to
        // release neither stops nor frees either codec again.
        final AudioSinkConfig inputPipe = this.decoderOut;
        if (inputPipe.running) {
            inputPipe.codec.stop();
            inputPipe.running = false;
        }
        if (!inputPipe.released) {
            inputPipe.codec.release();
            inputPipe.released = true;
        }
        AudioSinkConfig audioInPort = this.decoderIn;
        if (audioInPort.running) {
            audioInPort.codec.stop();
            audioInPort.running = false;
        }
        if (!audioInPort.released) {
            audioInPort.codec.release();
            audioInPort.released = true;
        }
        this.renderer.release();
    }


    @Override
    public final int readNext() throws MediaStageException {
        FrameRenderer frameRenderer = this.renderer;
        AudioSinkConfig outputPipe = this.decoderOut;
        MediaCodec.BufferInfo outputBufferInfo = outputPipe.bufferInfo;
        AudioSinkConfig inputPipe = this.decoderIn;
        MediaCodec.BufferInfo inputBufferInfo = inputPipe.bufferInfo;
        // Returns -3 while either codec is stopped, for example before prepareTrack or after
        // release.
        if (!outputPipe.running || !inputPipe.running) {
            return -3;
        }

        // Feed the decoder with a source sample if it wants more data.
        if (this.extractorStatus == 5) {
            this.extractorStatus = this.readSampleStatus();
        }

        int extractorStatus = this.extractorStatus;
        // Input is fed only while the extractor is neither at end of stream (4) nor still waiting
        // for a status (5).
        if (extractorStatus != 4 && extractorStatus != 5) {
            MediaExtractor sourceExtractor = this.extractor.extractor;
            int sampleTrackIndex = sourceExtractor.getSampleTrackIndex();
            // The extractor can hold samples of other tracks, and those are left in place. A value
            // of -1 (no sample left) still goes on, so the end-of-stream branch below can run.
            if (sampleTrackIndex == this.trackIndex || sampleTrackIndex == -1) {
                // A timeout of 0 makes this non-blocking; with no free buffer the stage reports 2
                // and tries again on the next call.
                int inputBufferId = inputPipe.codec.dequeueInputBuffer(0L);
                if (inputBufferId >= 0) {
                    CodecBuffer inputBuffer;
                    if (inputBufferId >= 0) {
                        ByteBuffer inputData = inputPipe.codec.getInputBuffer(inputBufferId);
                        inputBuffer = new CodecBuffer(inputBufferId, inputData, null);
                    } else {
                        inputBuffer = null;
                    }
                    if (inputBuffer == null) {
                        throw new MediaStageException(11, null, null);
                    }
                    int inputBufferSize = sourceExtractor.readSampleData(inputBuffer.buffer, 0);
                    long inputPresentationTimeUs = sourceExtractor.getSampleTime();
                    int sampleFlags = sourceExtractor.getSampleFlags();
                    // A negative size means the source is exhausted, so an empty buffer with flag
                    // 4 (end of stream) is queued and the extractor is marked done.
                    if (inputBufferSize < 0) {
                        inputBuffer.info.set(0, 0, -1L, 4);
                        inputPipe.queueInputBuffer(inputBuffer);
                        extractorStatus = 4;
                    } else if (inputPresentationTimeUs >= Long.MAX_VALUE) {
                        inputBuffer.info.set(0, 0, -1L, 4);
                        inputPipe.queueInputBuffer(inputBuffer);
                        extractorStatus = readSampleStatus();
                    } else {
                        // Extractor flag 4 marks a partial frame, passed to the codec as its partial-frame flag.
                        inputBuffer.info.set(0, inputBufferSize, inputPresentationTimeUs, (sampleFlags & ~4)
                            | ((sampleFlags & 4) != 0 ? MediaCodec.BUFFER_FLAG_PARTIAL_FRAME : 0));
                        // With the flag mapping above, extractor flags 5 (sync plus partial) are
                        // queued as (5 & ~4) | 8 = 9.
                        inputPipe.queueInputBuffer(inputBuffer);
                        // The extractor moves on only after its sample has been queued into the
                        // codec.
                        sourceExtractor.advance();
                        extractorStatus = 2;
                    }
                } else {
                    extractorStatus = 2;
                }
            } else {
                extractorStatus = 2;
            }
            this.extractorStatus = extractorStatus;
        }

        // Drain one decoder output and render it to the encoder surface.
        if (this.decoderStatus != 4) {
            int outHandle = inputPipe.codec.dequeueOutputBuffer(inputBufferInfo, 0L);
            if (outHandle >= 0) {
                CodecBuffer outputBuffer;
                if (outHandle >= 0) {
                    ByteBuffer outputData = inputPipe.codec.getOutputBuffer(outHandle);
                    outputBuffer = new CodecBuffer(outHandle, outputData, inputBufferInfo);
                } else {
                    outputBuffer = null;
                }
                if (outputBuffer == null) {
                    throw new MediaStageException(11, null, null);
                }
                MediaCodec.BufferInfo decoderOutputBufferInfo = outputBuffer.info;
                // Flag 4 is end of stream. Frames reach the encoder through its input surface, so
                // the encoder is told that input has ended with signalEndOfInputStream rather than
                // with a queued buffer.
                if ((decoderOutputBufferInfo.flags & 4) != 0) {
                    inputPipe.codec.releaseOutputBuffer(outHandle, false);
                    outputPipe.codec.signalEndOfInputStream();
                    this.decoderStatus = 4;
                } else {
                    // A frame with a negative time is released without rendering and counts as
                    // dropped.
                    boolean shouldRender = decoderOutputBufferInfo.presentationTimeUs >= 0L;
                    inputPipe.codec.releaseOutputBuffer(outHandle, shouldRender);
                    // Drop frames so that only every threshold-th accumulated step is drawn.
                    RateLimiter limiter = this.rateLimiter;
                    boolean shouldDrawFrame;
                    // The first frame (count 0) is always drawn. After that, a frame is drawn only
                    // when the running total goes above threshold, and threshold is then
                    // subtracted. With increment 0.5 and threshold 1.0, frame 1 is drawn (total
                    // 0.5), frame 2 is dropped (1.0 is not above 1.0) and frame 3 is drawn (1.5
                    // leaves 0.5), so every other frame is drawn.
                    if (limiter != null) {
                        double accumulated = limiter.accumulator + limiter.increment;
                        limiter.accumulator = accumulated;
                        if (limiter.count++ != 0) {
                            double threshold = limiter.threshold;
                            if (!(accumulated > threshold)) {
                                shouldDrawFrame = false;
                            } else {
                                limiter.accumulator = accumulated - threshold;
                                shouldDrawFrame = true;
                            }
                        } else {
                            shouldDrawFrame = true;
                        }
                    } else {
                        shouldDrawFrame = true;
                    }
                    // A dropped frame sets status 3, which makes this call of readNext return 3.
                    if (!shouldRender || !shouldDrawFrame) {
                        this.decoderStatus = 3;
                    } else {
                        // For example, 33,333 us becomes 33,333,000 ns for the renderer.
                        long presentationTimeNs = TimeUnit.MICROSECONDS.toNanos(decoderOutputBufferInfo.presentationTimeUs);
                        frameRenderer.renderFrame(null, presentationTimeNs);
                        this.decoderStatus = 2;
                    }
                }
            } else {
                // -2 is MediaCodec.INFO_OUTPUT_FORMAT_CHANGED. That code and every other negative
                // code, such as no output being ready, leave the stage at 2.
                if (outHandle == -2) {
                    // Format was output, pass it along
                    MediaFormat oldFormat = this.inputFormat;
                    MediaFormat newFormat = inputPipe.codec.getOutputFormat();
                    copyMissingFormatKeys(oldFormat, newFormat);
                    this.inputFormat = newFormat;
                    frameRenderer.getClass();
                    Objects.toString(this.inputFormat);
                }
                this.decoderStatus = 2;
            }
        }

        // Output one encoder frame
        if (this.encoderStatus != 4) {
            // Dequeues one encoded buffer without blocking; the same BufferInfo object is reused
            // on every call.
            int outHandle = outputPipe.codec.dequeueOutputBuffer(outputBufferInfo, 0L);
            AudioSink codecBufferConsumer = this.buffer;
            int encoderStatus;
            if (outHandle >= 0) {
                CodecBuffer codecBuffer;
                if (outHandle >= 0) {
                    ByteBuffer encodedData = outputPipe.codec.getOutputBuffer(outHandle);
                    codecBuffer = new CodecBuffer(outHandle, encodedData, outputBufferInfo);
                } else {
                    codecBuffer = null;
                }
                if (codecBuffer == null) {
                    throw new MediaStageException(11, null, null);
                }
                MediaCodec.BufferInfo bufferInfo = codecBuffer.info;
                int bufferFlags = bufferInfo.flags;
                // End of stream from the encoder sets progress to 1 and ends this stage.
                if ((bufferFlags & 4) != 0) {
                    progress = 1.0F;
                    encoderStatus = 4;
                } else {
                    // Empty buffers and codec-config buffers (flag 2) are not written, but they
                    // are still released below.
                    if (bufferInfo.size > 0 && (bufferFlags & 2) == 0) {
                        codecBufferConsumer.writeSample(this.flags, codecBuffer.buffer, bufferInfo);
                        long durationUs = this.durationUs;
                        if (durationUs > 0L) {
                            // Progress is the sample time divided by the track duration: 5,000,000
                            // us of 10,000,000 us gives 0.5. A duration of 0 or less leaves
                            // progress unchanged.
                            progress = (float) bufferInfo.presentationTimeUs / durationUs;
                        }
                    }
                    encoderStatus = 2;
                }
                // The buffer goes back to the codec only after writeSample returns, so the writer
                // must be done with its contents by then.
                outputPipe.codec.releaseOutputBuffer(outHandle, false);
            } else if (outHandle != -2) {
                encoderStatus = 2;
            } else {
                // Format was output, pass it along
                MediaFormat newFormat = outputPipe.codec.getOutputFormat();
                // The ended flag lets addTrack run only once, so a later format change is never
                // added as a second track.
                if (!this.ended) {
                    copyMissingFormatKeys(this.inputFormat, newFormat);
                    this.format = newFormat;
                    this.outputFormat = newFormat;
                    int oldFlags = this.flags;
                    codecBufferConsumer.addTrack(oldFlags, newFormat);
                    this.flags = oldFlags;
                    this.ended = true;
                    frameRenderer.getClass();
                }
                Objects.toString(newFormat);
                // Status 1 is the only path by which readNext returns 1.
                encoderStatus = 1;
            }
            this.encoderStatus = encoderStatus;
        }
        int encoderStatus = this.encoderStatus;
        // The return code is 4 once the extractor, decoder and encoder have all ended. Otherwise
        // it is 3 if a frame was just dropped, then 1 after a new encoder format, and 2 in every
        // other case.
        int result = encoderStatus == 1 ? 1 : 2;
        int finalExtractorStatus = this.extractorStatus;
        if ((finalExtractorStatus == 4 || finalExtractorStatus == 5) && this.decoderStatus == 4 && encoderStatus == 4) {
            return 4;
        } else if (this.decoderStatus == 3) {
            return 3;
        }
        return result;
    }
}
