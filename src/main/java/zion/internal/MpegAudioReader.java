/*
 * Splits a byte stream into MPEG audio frames and passes each to a TrackOutput. onFrame runs a
 * three-state machine that carries over between buffers: state 0 hunts for a sync word, state 1
 * collects and checks the four-byte header, state 2 copies the rest of the frame and writes its
 * sample metadata. onBind must run before onFrame to create the output, and a timestamp must be
 * set through onProgress before a frame completes; onEnd returns the machine to sync search and
 * clears the timestamp.
 */
package zion.internal;

public final class MpegAudioReader implements CallbackHandler {
    public TrackOutput output;
    public String language;
    public int bytesRead;
    public boolean formatSent;
    /**
     * True when the last byte scanned was 0xFF, kept between calls so a sync word split across two
     * buffers is still found.
     */
    public boolean pendingSync;
    public long frameDurationUs;
    public int frameSize;
    /**
     * 0 searches for sync, 1 reads the header, 2 reads the frame body; any other value reports an
     * invalid state and stops.
     */
    public int state = 0;
    public final ParsableBytes scratch = new ParsableBytes(4);
    public final FrameHeader header;
    public long timeUs;
    public final String trackId;
    public final int trackIndex;

    public MpegAudioReader(String trackId, int channelCount) {
        // Byte 0 of the header buffer is fixed at 0xFF here, because the sync search copies only
        // the second sync byte.
        this.scratch.data[0] = -1;
        this.header = new FrameHeader();
        // Marks that no timestamp is set: onEnd restores it, and a completed frame is checked
        // against it before metadata is written.
        this.timeUs = -9223372036854775807L;
        this.trackId = trackId;
        this.trackIndex = channelCount;
    }

    @Override
    public final void onFrame(ParsableBytes data) {
        boolean z;
        boolean sync;
        Preconditions2.checkNotNull(this.output);
        readLoop:
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case 0:
                    byte[] bytes = data.data;
                    int pos = data.position;
                    int end = data.limit;
                    for (int i = pos; i < end; i++) {
                        byte b = bytes[i];
                        // Sync is a 0xFF byte followed by one with its top three bits set: for
                        // bytes FF FB, FF sets pendingSync and FB & 0xE0 equals 0xE0, so a header
                        // starts there.
                        boolean sync2 = (b & 255) == 255;
                        sync = this.pendingSync && (b & 224) == 224;
                        this.pendingSync = sync2;
                        if (sync) {
                            data.setPosition(i + 1);
                            this.pendingSync = false;
                            byte[] scratchData = this.scratch.data;
                            scratchData[1] = bytes[i];
                            // Two of the four header bytes are now known, so state 1 reads only
                            // two more.
                            this.bytesRead = 2;
                            this.state = 1;
                            continue readLoop;
                        }
                    }
                    data.setPosition(end);
                    break;
                case 1:
                    // The header may arrive split across calls; bytesRead keeps the progress until
                    // all four bytes are in.
                    int headerSize = Math.min(data.bytesLeft(), 4 - this.bytesRead);
                    byte[] scratchData = this.scratch.data;
                    data.readBytes(this.bytesRead, headerSize, scratchData);
                    int read = this.bytesRead + headerSize;
                    this.bytesRead = read;
                    if (read < 4) {
                        continue;
                    } else {
                        this.scratch.setPosition(0);
                        int headerBits = this.scratch.readInt();
                        if (this.header.isValidHeader(headerBits)) {
                            this.frameSize = this.header.frameSize;
                            // formatSent is never cleared, not even by onEnd, so the format goes
                            // to the output once per reader.
                            if (!this.formatSent) {
                                // Integer microseconds per frame: 1152 samples at 44100 Hz gives
                                // 1152000000 / 44100 = 26122.
                                this.frameDurationUs =
                                        ((long) this.header.samplesPerFrame) * 1000000L / this.header.sampleRate;
                                MediaFormat2 formatBuilder = new MediaFormat2();
                                formatBuilder.containerMimeType = this.language;
                                formatBuilder.roleFlags =
                                        MimeTypes.getAudioMimeType((String) this.header.mimeType);
                                formatBuilder.channelCount = 4096;
                                formatBuilder.maxInputSize = this.header.bitrate;
                                formatBuilder.accessibilityFlags = this.header.sampleRate;
                                formatBuilder.codecs = this.trackId;
                                formatBuilder.peakBitrate = this.trackIndex;
                                this.output.format(new Format(formatBuilder));
                                this.formatSent = true;
                            }
                            this.scratch.setPosition(0);
                            // The four header bytes are written as the start of the sample.
                            this.output.sampleData(this.scratch, 4, 0);
                            this.state = 2;
                        } else {
                            // Bytes already consumed are not rescanned; the sync search resumes at
                            // the current read position.
                            this.bytesRead = 0;
                            this.state = 0;
                        }
                    }
                    break;
                case 2:
                    // bytesRead is still 4 from the header, so frameSize counts the header too: a
                    // 417-byte frame needs 413 more bytes.
                    int needed = Math.min(data.bytesLeft(), this.frameSize - this.bytesRead);
                    this.output.sampleData(data, needed, 0);
                    int progress = this.bytesRead + needed;
                    this.bytesRead = progress;
                    if (progress >= this.frameSize) {
                        if (this.timeUs != -9223372036854775807L) {
                            z = true;
                        } else {
                            z = false;
                        }
                        Preconditions2.checkState(z);
                        this.output.sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
                        // Each frame advances the timestamp by one frame duration, so following
                        // frames need no new timestamp.
                        this.timeUs += this.frameDurationUs;
                        this.bytesRead = 0;
                        this.state = 0;
                    }
                    break;
                default:
                    Logger2.reportInvalidState();
                    return;
            }
        }
    }

    @Override
    public final void onEnd() {
        this.state = 0;
        this.bytesRead = 0;
        this.pendingSync = false;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public final void onEnabled(boolean isFirstSampleOfGroup) {
    }

    @Override
    public final void onProgress(int sampleIndex, long totalBytesWritten) {
        // The long argument becomes the timestamp of the next completed frame.
        this.timeUs = totalBytesWritten;
    }

    @Override
    public final void onBind(ViewBinder extractorOutput, TrackIdGenerator idGenerator) {
        idGenerator.beginTrack();
        idGenerator.completeTrack();
        this.language = idGenerator.language;
        idGenerator.completeTrack();
        this.output = extractorOutput.createBinding(idGenerator.trackId, 1);
    }
}
