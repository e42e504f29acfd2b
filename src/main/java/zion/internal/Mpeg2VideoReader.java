package zion.internal;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;

/**
 * Splits incoming bytes at MPEG start codes, builds the track format from the sequence header and
 * any following extension, and emits one sample per picture. The type byte after the prefix: 0 =
 * picture, 178 = user data, 179 = sequence header, 181 = extension, 184 = group of pictures.
 */
public final class Mpeg2VideoReader implements CallbackHandler {
    // Frame rates indexed by the frame rate code of the sequence header, minus one.
    public static final double[] FRAME_RATES = {23.976023976023978d, 24.0d, 25.0d, 29.97002997002997d, 30.0d, 50.0d, 59.94005994005994d, 60.0d};
    public long currentTimeUs;
    public boolean formatParsed;
    public long frameDurationUs;
    public final boolean[] prefixFlags;
    public final ReadHolder userDataReader;
    public TrackOutput trackOutput;
    public boolean hasFirstFrame;

    public long lastPictureOffset;
    public long totalBytes;
    public boolean lastWasPictureStart;
    public long pendingTimeUs;
    public boolean gopSeen;
    public String trackId;
    public final ParsableBytes userDataBytes;
    public final SequenceHeaderBuffer sequenceHeader;
    public final UserDataBuffer userDataBuffer;

    public Mpeg2VideoReader(ReadHolder reader) {
        userDataReader = reader;
        prefixFlags = new boolean[4];
        SequenceHeaderBuffer header = new SequenceHeaderBuffer();
        header.data = new byte[128];
        sequenceHeader = header;
        if (reader != null) {
            userDataBuffer = new UserDataBuffer(178);
            userDataBytes = new ParsableBytes();
        } else {
            userDataBuffer = null;
            userDataBytes = null;
        }
        // This value marks a time as unknown, both here and in every later check.
        pendingTimeUs = -9223372036854775807L;
        currentTimeUs = -9223372036854775807L;
    }

    @Override
    public void onFrame(ParsableBytes pb) {
        Preconditions2.checkNotNull(trackOutput);
        int dataStart = pb.position;
        int dataEnd = pb.limit;
        byte[] frameData = pb.data;
        // A running count of all bytes received; sample sizes and offsets are differences of this
        // count.
        totalBytes += pb.bytesLeft();
        trackOutput.sampleData(pb, pb.bytesLeft(), 0);
        int offset = dataStart;
        while (true) {
            // Returns dataEnd when no start code is found. prefixFlags carry a partial prefix over
            // to the next call.
            int startCodePos = NalUnitUtil.findStartCode(frameData, offset, dataEnd, prefixFlags);
            if (startCodePos == dataEnd) {
                if (!formatParsed) {
                    sequenceHeader.append(offset, dataEnd, frameData);
                }
                UserDataBuffer udr = userDataBuffer;
                if (udr != null) {
                    udr.append(offset, dataEnd, frameData);
                    return;
                }
                return;
            }
            byte rawType = pb.data[startCodePos + 3];
            int startCodeType = rawType & 255;
            // Negative when the prefix began in the previous chunk; those prefix bytes were
            // already copied and must be trimmed.
            int deltaNarrow = startCodePos - offset;
            if (!formatParsed) {
                if (deltaNarrow > 0) {
                    sequenceHeader.append(offset, startCodePos, frameData);
                }
                int neg = deltaNarrow < 0 ? -deltaNarrow : 0;
                if (sequenceHeader.isFilling) {
                    sequenceHeader.length -= neg;
                    // The header is captured with at most one extension. Capture ends at the next
                    // start code that is not an extension, or at any start code once an extension
                    // is held.
                    if (sequenceHeader.extensionOffset != 0 || startCodeType != 181) {
                        sequenceHeader.isFilling = false;
                        String mime = trackId;
                        mime.getClass();
                        SequenceHeaderBuffer seq = sequenceHeader;
                        byte[] headerBytes = Arrays.copyOf(seq.data, seq.length);
                        int vstart = headerBytes[4] & 255;
                        int vend = headerBytes[5] & 255;
                        // Width takes 12 bits from byte 4 and the high nibble of byte 5; height
                        // takes the low nibble and byte 6. For example, bytes 0x2D 0x01 0xE0 give
                        // 720 x 480.
                        int width = vstart << 4 | vend >> 4;
                        int height = (headerBytes[6] & 255) | (vend & 15) << 8;
                        int ar = (headerBytes[7] & 240) >> 4;
                        // Aspect codes 2, 3 and 4 give display ratios 4:3, 16:9 and 2.21:1; all
                        // other codes give square pixels. For example, 720 x 480 at 4:3 gives
                        // 480*4 / (720*3) ≈ 0.889.
                        float pixelAspect = ar != 2
                                ? (ar != 3
                                ? (ar != 4 ? 1.0f : (height * 121.0f) / (width * 100)) : (height * 16.0f) / (width * 9))
                                : (height * 4.0f) / (width * 3);
                        MediaFormat2 formatB = new MediaFormat2();
                        formatB.id = mime;
                        formatB.sampleMimeType = MimeTypes.normalize("video/mpeg2");
                        formatB.width = width;
                        formatB.height = height;
                        formatB.pixelAspectRatio = pixelAspect;
                        formatB.initializationData = Collections.singletonList(headerBytes);
                        Format fmt = new Format(formatB);
                        // The low nibble of byte 7 is the frame rate code, 1 to 8. Any other code
                        // leaves the frame duration at 0.
                        int frIdx = (headerBytes[7] & 15) - 1;
                        long periodUs = 0;
                        if (frIdx >= 0 && frIdx < FRAME_RATES.length) {
                            double frameRate = FRAME_RATES[frIdx];
                            int extIdx = sequenceHeader.extensionOffset + 9;
                            int extByte = headerBytes[extIdx];
                            int progI = (extByte & 96) >> 5;
                            int canProg = extByte & 31;
                            if (progI != canProg) {
                                // The extension scales the rate by (n + 1) / (d + 1).
                                frameRate *= ((double) (progI + 1)) / ((double) (canProg + 1));
                            }
                            // For example, 25 fps gives 40000 µs.
                            periodUs = (long) (1000000 / frameRate);
                        }
                        Pair<Format, Long> result = Pair.create(fmt, periodUs);
                        trackOutput.format((Format) result.first);
                        frameDurationUs = ((Long) result.second).longValue();
                        formatParsed = true;
                    } else {
                        sequenceHeader.extensionOffset = sequenceHeader.length;
                        // The copy resumes at startCodePos + 3, so the three prefix bytes are
                        // added here by hand.
                        sequenceHeader.append(0, 3, SequenceHeaderBuffer.START_CODE);
                    }
                } else {
                    if (startCodeType == 179) {
                        sequenceHeader.isFilling = true;
                    }
                    sequenceHeader.append(0, 3, SequenceHeaderBuffer.START_CODE);
                }
            }
            UserDataBuffer udr2 = userDataBuffer;
            if (udr2 != null) {
                int skipLen = 0;
                if (deltaNarrow > 0) {
                    udr2.append(offset, startCodePos, frameData);
                } else {
                    skipLen = -deltaNarrow;
                }
                // Passes the finished user data unit, unescaped, to the user data reader, stamped
                // with the current picture time.
                if (udr2.endUnit(skipLen)) {
                    int unescStart = NalUnitUtil.unescape(udr2.length, (byte[]) udr2.buffer);
                    int localStart = TimeUtils.sdkLevel;
                    byte[] unescaped = (byte[]) udr2.buffer;
                    ParsableBytes userDataBytesLocal = userDataBytes;
                    userDataBytesLocal.reset(unescStart, unescaped);
                    userDataReader.consume(currentTimeUs, userDataBytesLocal);
                }
                if (startCodeType == 178 && pb.data[startCodePos + 2] == 1) {
                    udr2.startUnit(startCodeType);
                }
            }
            // A picture or a sequence header ends the previous sample.
            if (startCodeType == 0 || startCodeType == 179) {
                int bleft = dataEnd - startCodePos;
                if (lastWasPictureStart && formatParsed) {
                    long pts = currentTimeUs;
                    if (pts != -9223372036854775807L) {
                        // Sample size runs from lastPictureOffset to this start code. bleft is the
                        // count of bytes written after the sample's end.
                        trackOutput.sampleMetadata(pts, gopSeen ? 1 : 0, ((int) (totalBytes - lastPictureOffset)) - bleft, bleft, null);
                    }
                }
                // A new sample starts at this start code. Its time is the one from onProgress if
                // set, else the previous time plus one frame duration.
                if (!hasFirstFrame || lastWasPictureStart) {
                    lastPictureOffset = totalBytes - bleft;
                    long basePts = pendingTimeUs;
                    long calcPts = -9223372036854775807L;
                    if (basePts == -9223372036854775807L) {
                        long currentPts = currentTimeUs;
                        if (currentPts != -9223372036854775807L) {
                            calcPts = currentPts + frameDurationUs;
                        }
                        basePts = calcPts;
                    }
                    currentTimeUs = basePts;
                    gopSeen = false;
                    pendingTimeUs = -9223372036854775807L;
                    hasFirstFrame = true;
                }
                lastWasPictureStart = startCodeType == 0;
            } else if (startCodeType == 184) {
                // Marks the next emitted sample with flag 1.
                gopSeen = true;
            }
            // Resumes the search after the prefix, at the type byte.
            offset = startCodePos + 3;
        }
    }

    @Override
    public void onEnd() {
        NalUnitUtil.clearPrefixFlags(prefixFlags);
        SequenceHeaderBuffer seqHdr = sequenceHeader;
        seqHdr.isFilling = false;
        seqHdr.length = 0;
        seqHdr.extensionOffset = 0;
        UserDataBuffer udr = userDataBuffer;
        if (udr != null) {
            udr.reset();
        }
        totalBytes = 0L;
        hasFirstFrame = false;
        pendingTimeUs = -9223372036854775807L;
        currentTimeUs = -9223372036854775807L;
    }

    @Override
    public void onEnabled(boolean newSegment) {
        Preconditions2.checkNotNull(trackOutput);
        if (newSegment) {
            trackOutput.sampleMetadata(currentTimeUs, gopSeen ? 1 : 0, (int) (totalBytes - lastPictureOffset), 0, null);
        }
    }

    @Override
    public void onProgress(int eventType, long timeUs) {
        // Used as the time of the next picture, then cleared.
        pendingTimeUs = timeUs;
    }

    @Override
    public void onBind(ViewBinder binder, TrackIdGenerator idGenerator) {
        // A new id is generated before either id is read.
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        trackId = idGenerator.formatId;
        idGenerator.checkInitialized();
        trackOutput = binder.createBinding(idGenerator.trackId, 2);
        ReadHolder udr = userDataReader;
        if (udr != null) {
            udr.createTracks(binder, idGenerator);
        }
    }
}
