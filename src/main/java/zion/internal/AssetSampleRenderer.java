/*
 * A renderer base that reads one track's samples from a source and feeds them either to an
 * InputDecoder queue (when inputQueue is set) or directly to a BitmapEncoder that the listener
 * supplies. Each render call first resolves and configures the input format through readFormat,
 * then pumps buffers until no step makes progress. readSource and onEnabled report per-track times
 * to eventDispatcher, which is also the media clock. Subclasses provide configureCodec,
 * handleBuffer and drainDecoder, and may adjust formats through the hook methods. A
 * RendererException stops rendering and is passed to the listener.
 */
package zion.internal;

public abstract class AssetSampleRenderer extends RendererSupportUtil {
    /**
     * Offset given by onStreamChanged; render does not read it.
     */
    public long streamOffsetUs;
    public BitmapEncoder decoder;
    public InputDecoder inputQueue;
    public boolean outputEnded;
    public TrackFormat inputFormat;
    public TrackFormat decoderFormat;
    public boolean started;
    /**
     * Set from the listener's onTrackAdded answer; while true, readFormat must still call
     * configureCodec before render may feed any data.
     */
    public boolean formatSupportPending;
    /**
     * True when a sample was read and accepted but the encoder refused it, so the next pass
     * retries queueing that same buffer without reading a new sample.
     */
    public boolean bufferPending;
    public final TaskHolder eventDispatcher;
    public final RendererListener listener;
    public final SampleBuffer inputBuffer = new SampleBuffer(0);

    public AssetSampleRenderer(int i, TaskHolder taskHolder, RendererListener rendererListener) {
        super(i);
        this.eventDispatcher = taskHolder;
        this.listener = rendererListener;
    }

    @Override
    public final int supportsFormat(TrackFormat format) {
        // Support level 4 is returned only when the format's MIME track type matches this
        // renderer's trackType, otherwise 0; the remaining flags are always 0.
        return RendererSupportUtil.formatSupport(androidx.media3.common.MimeTypes.getTrackType(format.mimeType) == trackType ? 4 : 0, 0, 0, 0);
    }

    @Override
    public final MediaClockProvider getMediaClock() {
        return this.eventDispatcher;
    }

    @Override
    public final boolean isEnded() {
        return this.outputEnded;
    }

    @Override
    public final boolean isReady() {
        // Always ready; progress is gated inside render by started, outputEnded and format
        // resolution instead.
        return true;
    }

    @Override
    public final void onEnabled(boolean z, boolean z2) {
        // Enabling resets this track's reported time to zero.
        this.eventDispatcher.updateTime(this.trackType, 0L);
    }

    @Override
    public final void onReset() {
        InputDecoder inputDecoder = this.inputQueue;
        if (inputDecoder != null) {
            inputDecoder.release();
        }
    }

    @Override
    public final void onStarted() {
        this.started = true;
    }

    @Override
    public final void onStopped() {
        this.started = false;
    }

    @Override
    public final void onStreamChanged(TrackFormat[] formatArr, long j, long j2, PeriodId periodId) {
        this.streamOffsetUs = j;
    }

    @Override
    public final void render(long j, long j2) {
        boolean drainDecoder;
        try {
            // readFormat returning false means the format is not resolved yet, so this call does
            // nothing and a later render call retries.
            if (this.started && !this.outputEnded && readFormat()) {
                if (this.inputQueue != null) {
                    boolean z = false;
                    // Each pass ensures and drains the encoder, then tries to feed one input
                    // buffer; the loop repeats while either side made progress and stops once both
                    // stall.
                    do {
                        boolean ensureDecoder = ensureDecoder();
                        if (ensureDecoder) {
                            ensureDecoder = drainDecoder();
                        }
                        InputDecoder inputDecoder = this.inputQueue;
                        SampleBuffer sampleBuffer = this.inputBuffer;
                        if (inputDecoder.dequeueInputBuffer(sampleBuffer) && readSource(sampleBuffer)) {
                            // A true result from handleBuffer means the subclass consumed the
                            // buffer, so it is not queued, but it still counts as progress.
                            if (!handleBuffer(sampleBuffer)) {
                                onInputBuffer(sampleBuffer);
                                this.inputQueue.queueInputBuffer(sampleBuffer);
                            }
                            drainDecoder = true;
                        } else {
                            drainDecoder = false;
                        }
                        z = ensureDecoder | drainDecoder;
                    } while (z);
                    return;
                }
                if (ensureDecoder()) {
                    boolean feedMore;
                    // Any stall (no free buffer, no sample read, queue refused) leaves feedMore
                    // false, and continue in a do-while jumps to the condition, so the loop ends
                    // there.
                    do {
                        feedMore = false;
                        SampleBuffer outputBuffer = this.decoder.dequeueInputBuffer();
                        if (outputBuffer == null) {
                            continue;
                        }
                        // A buffer already read but not yet queued is retried without reading again.
                        if (!this.bufferPending) {
                            if (!readSource(outputBuffer)) {
                                continue;
                            }
                            if (handleBuffer(outputBuffer)) {
                                feedMore = true;
                                continue;
                            }
                            this.bufferPending = true;
                        }
                        // The end flag is read before queueing; only after queueInputBuffer
                        // succeeds does it set outputEnded and stop further feeding.
                        boolean endOfStream = outputBuffer.hasFlag(4);
                        if (this.decoder.queueInputBuffer()) {
                            this.bufferPending = false;
                            this.outputEnded = endOfStream;
                            feedMore = !endOfStream;
                        }
                    } while (feedMore);
                }
            }
        } catch (RendererException e) {
            // Rendering stays stopped until onStarted runs again.
            this.started = false;
            this.listener.onError(e);
        }
    }

    /**
     * Hook that may replace the format read from the source before it is stored in inputFormat.
     */
    public TrackFormat adjustInputFormat(TrackFormat format) {
        return format;
    }

    public abstract void configureCodec(TrackFormat format) throws RendererException;

    /**
     * Hook for the format used to request an encoder in ensureDecoder; the default uses the format
     * unchanged.
     */
    public TrackFormat getCodecFormat(TrackFormat format) {
        return format;
    }

    public abstract boolean handleBuffer(SampleBuffer sampleBuffer);

    public void onInputBuffer(SampleBuffer sampleBuffer) {
    }

    public void onInputFormat(TrackFormat format) {
    }

    /**
     * A readData result of -4 means a sample arrived: the buffer is flipped for reading and its
     * time reported unless it carries the end flag. A result of -5 is a format, which is logged
     * and rejected; any other result returns false.
     */
    public final boolean readSource(SampleBuffer sampleBuffer) {
        ContextProvider contextProvider = this.formatHolder;
        contextProvider.clear();
        int v = readData(contextProvider, sampleBuffer, 0);
        if (v != -5) {
            if (v == -4) {
                sampleBuffer.flip();
                if (!sampleBuffer.hasFlag(4)) {
                    this.eventDispatcher.updateTime(this.trackType, sampleBuffer.timeUs);
                }
                return true;
            }
        } else {
            Logger2.log("Format changes are not supported.");
        }
        return false;
    }

    public final boolean readFormat() throws RendererException {
        if (this.inputFormat != null && !this.formatSupportPending) {
            return true;
        }
        if (this.inputFormat == null) {
            ContextProvider contextProvider = this.formatHolder;
            contextProvider.clear();
            // Reading with flag 2 accepts only a -5 result, which leaves the format in
            // formatHolder; any other result means no format is available yet.
            if (readData(contextProvider, this.inputBuffer, 2) == -5) {
                TrackFormat format = (TrackFormat) contextProvider.format;
                // Throws if the holder carried no format.
                format.getClass();
                onInputFormat(this.inputFormat = adjustInputFormat(format));
                // The listener's answer decides whether configureCodec still has to run.
                this.formatSupportPending = this.listener.onTrackAdded(3, this.inputFormat);
            } else {
                return false;
            }
        }
        if (this.formatSupportPending) {
            // For kind-2 MIME types the encoder must exist before configuring; other kinds
            // configure at once.
            if (TrackKindUtil.kindOf(this.inputFormat.mimeType) != 2 || ensureDecoder()) {
                configureCodec(this.inputFormat);
                this.formatSupportPending = false;
                return true;
            }
            return false;
        }
        return true;
    }

    public abstract boolean drainDecoder() throws RendererException;

    /**
     * Returns true once an encoder is held. Otherwise it derives decoderFormat once and asks the
     * listener for an encoder, returning false while either is unavailable so callers retry later.
     */
    public final boolean ensureDecoder() throws RendererException {
        if (this.decoder != null) {
            return true;
        }
        if (this.decoderFormat == null) {
            if (this.inputQueue != null && TrackKindUtil.kindOf(this.inputFormat.mimeType) == 1) {
                InputDecoder inputDecoder = this.inputQueue;
                // The queue's output format is read after draining; while it is null, no encoder
                // can be requested yet.
                inputDecoder.drainOutput(false);
                TrackFormat format = inputDecoder.outputFormat;
                if (format == null) {
                    return false;
                }
                this.decoderFormat = getCodecFormat(format);
            } else {
                this.decoderFormat = getCodecFormat(this.inputFormat);
            }
        }
        BitmapEncoder encoder = this.listener.getEncoder(this.decoderFormat);
        if (encoder != null) {
            this.decoder = encoder;
            return true;
        }
        return false;
    }
}
