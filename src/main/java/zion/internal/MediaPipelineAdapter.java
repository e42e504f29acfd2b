/*
 * Gathers many small, unrelated strategy methods in one class so that a single instance can serve
 * any of the interfaces it implements. These cover emoji-aware text deletion; audio downmixing,
 * trimming and downsampling; subtitle MIME classification and decoder creation; MPEG-4 muxer
 * creation; and JCA engine lookup. The only state is algorithmType, which is set at construction
 * and read only by createCryptoInstance. The other methods are stateless, and several are
 * fixed-answer stubs or throw UnsupportedOperationException, so no call order is needed.
 */
package zion.internal;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMuxer;
import android.text.Editable;
import android.text.Selection;

import androidx.emoji2.text.EmojiSpan;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

public class MediaPipelineAdapter implements ShortBufferProcessor, MediaComponent, SourceReader, MediaStage, MediaHook, ShortBufferProcessor2, SampleStream, Provider3, ViewBinder, MediaTask, ItemCatalog, RequestMapper {

    public final int algorithmType;

    public MediaPipelineAdapter(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    /**
     * Deletes a range around a collapsed cursor only when that range touches at least one
     * EmojiSpan, widening it so each such span is removed whole; returns true only then.
     * beforeLength and afterLength count code points when inCodePoints is true, otherwise chars.
     * It returns false for a null editable, negative lengths, a missing or non-collapsed
     * selection, a broken surrogate pair in code-point mode, or no emoji span in range.
     */
    public static boolean deleteSpansInSelection(EditorInputConnection editorInputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a cursor with no selected text qualifies; a selected range or a missing
            // selection falls through to false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Step back over code points; a broken surrogate pair gives -1
                    int max = Math.max(beforeLength, 0);
                    int length = editable.length();
                    findStart:
                    {
                        if (selectionStart >= 0 && length >= selectionStart && max >= 0) {
                            scanStart:
                            while (true) {
                                boolean inSurrogatePair = false;
                                while (true) {
                                    // All requested code points are consumed, so selectionStart
                                    // now holds the new range start.
                                    if (max == 0) {
                                        break findStart;
                                    }
                                    // Running off the start of the text clamps the range to 0,
                                    // unless a low surrogate is still waiting for its high half.
                                    if (--selectionStart < 0) {
                                        if (inSurrogatePair) {
                                            break scanStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (inSurrogatePair) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break scanStart;
                                        }
                                        max--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        max--;
                                        continue;
                                    }
                                    // A high surrogate reached without a low surrogate after it is
                                    // an unpaired half, so the scan fails.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break scanStart;
                                    }
                                    // A low surrogate counts nothing yet; the next char back must
                                    // be its high half, which then counts as one code point.
                                    // Example: "a" followed by a surrogate pair, cursor 3,
                                    // beforeLength 1: index 2 is low, index 1 is high, so the
                                    // start becomes 1.
                                    inSurrogatePair = true;
                                }
                            }
                        }
                        // Reached only by breaking out of scanStart or failing the bounds check;
                        // -1 marks that failure.
                        selectionStart = -1;
                    }
                    // Step forward over code points; a broken surrogate pair gives -1
                    int maxAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd:
                    {
                        if (selectionEnd >= 0 && end >= selectionEnd && maxAfter >= 0) {
                            scanEnd:
                            while (true) {
                                boolean inSurrogatePair = false;
                                while (true) {
                                    if (maxAfter == 0) {
                                        // All requested code points are consumed, so the range
                                        // ends at the current scan position.
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Hitting the end of the text leaves end at editable.length(),
                                    // unless a high surrogate is still waiting for its low half.
                                    if (selectionEnd >= end) {
                                        if (inSurrogatePair) {
                                            break scanEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (inSurrogatePair) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break scanEnd;
                                        }
                                        maxAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        maxAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    // A low surrogate with no high surrogate before it is
                                    // unpaired, so the scan fails.
                                    if (Character.isLowSurrogate(charAt)) {
                                        break scanEnd;
                                    }
                                    selectionEnd++;
                                    inSurrogatePair = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // If either scan fails, the call returns false without deleting anything.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char mode simply offsets by the counts and clamps to the text; for example,
                    // cursor 2 with beforeLength 5 gives start 0.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Any EmojiSpan overlapping the range pulls the bounds outward to cover that span.
                // Example: cursor 5 and beforeLength 1 give 4..5; a span over 2..5 widens the
                // range to 2..5, so three chars are deleted.
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    editorInputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    editorInputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public long read(MediaType2 track, long positionUs) {
        return positionUs;
    }

    @Override
    public ImmutableList getItems(int size) {
        if (size == 2) {
            return MediaMuxerWrapper.VIDEO_MIME_TYPES;
        }
        return size == 1 ? MediaMuxerWrapper.AUDIO_MIME_TYPES : ImmutableList.of();
    }

    @Override
    public void downmix(ShortBuffer input, ShortBuffer output) {
        int count = Math.min(input.remaining() / 2, output.remaining());
        for (int i = 0; i < count; i++) {
            // Adding 32768 maps signed 16-bit samples onto 0..65535, so the mix formula works on
            // unsigned values.
            int first = input.get() + 32768;
            int second = input.get() + 32768;
            int clamped = 65535;
            // If either sample is below the midpoint, the values are multiplied and scaled by
            // 32768; otherwise 2(a+b) - ab/32768 - 65535 is used, with the product taken in long
            // because 65535 squared exceeds int. Example: -16384 and 0 shift to 16384 and 32768;
            // 16384*32768/32768 = 16384, which shifts back to -16384.
            int mixed = (first < 32768 || second < 32768) ? (first * second) / 32768 : ((first + second) * 2) - ((int) (((long) first * second) / 32768) + 65535);
            // A result of exactly 65536 is stored as 65535, the top of the unsigned range, before
            // the shift back to a signed short.
            if (mixed != 65536) {
                clamped = mixed;
            }
            output.put((short) (clamped - 32768));
        }
    }

    @Override
    public int classify(Format format) {
        String str = format.sampleMimeType;
        if (str != null) {
            switch (str) {
                case "text/vtt":
                    return 1;
                case "application/x-quicktime-tx3g":
                    return 2;
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                    return 2;
            }
        }
        Preconditions3.fail(PathBuilderHelper.joinTwo("Unsupported MIME type: ", str));
        return 0;
    }

    @Override
    public void process(ShortBuffer input, ShortBuffer output, int i) {
        if (input.remaining() < output.remaining()) {
            ShortBufferProcessor.DEFAULT.process(input, output, i);
            return;
        }
        if (input.remaining() <= output.remaining()) {
            if (input.remaining() <= output.remaining()) {
                output.put(input);
                return;
            } else {
                Preconditions3.fail("Illegal use of PassThroughAudioStretcher");
                return;
            }
        }
        if (input.remaining() >= output.remaining()) {
            // Lowering the limit by the excess makes put copy exactly output.remaining() samples.
            // Example: 10 input samples with room for 6 drops the limit by 4, copies six, then
            // restores the limit.
            int excess = input.remaining() - output.remaining();
            ((Buffer) input).limit(input.limit() - excess);
            output.put(input);
            ((Buffer) input).limit(input.limit() + excess);
            ((Buffer) input).position(input.limit());
            return;
        }
        Preconditions3.fail("Illegal use of CutAudioStretcher");
    }

    @Override
    public void register(TimelineSource timelineSource) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object get() {
        return new ExecutorHolder(Executors.newSingleThreadExecutor(), 2);
    }

    @Override
    public void resample(ShortBuffer input, int inputRate, ShortBuffer output, int outputRate, int channelCount) {
        if (inputRate < outputRate) {
            Preconditions3.fail("Illegal use of DownsampleAudioResampler");
            return;
        }
        if (channelCount != 1 && channelCount != 2) {
            Preconditions3.fail(Formatter.concatInt(channelCount, "Illegal use of DownsampleAudioResampler. Channels:"));
            return;
        }
        int frameCount = input.remaining() / channelCount;
        // Example: 4 frames from 32000 Hz to 24000 Hz give a ratio of 0.75, so 3 frames are kept
        // and 1 dropped.
        int keepCount = (int) Math.ceil((double) outputRate / inputRate * frameCount);
        int dropCount = frameCount - keepCount;
        float keepTotal = keepCount;
        float keepRatio = keepTotal / keepTotal;
        float dropTotal = dropCount;
        float dropRatio = dropTotal / dropTotal;
        // With both counts non-zero, keepRatio and dropRatio start at 1 and fall to the share of
        // frames still to keep or drop. The larger share goes next, with ties going to keep, so
        // drops spread through the buffer; for keep 3 and drop 1 the order is keep, drop, keep,
        // keep.
        while (keepCount > 0 || dropCount > 0) {
            if (dropCount == 0 || keepRatio >= dropRatio) {
                output.put(input.get());
                if (channelCount == 2) {
                    output.put(input.get());
                }
                keepCount--;
                keepRatio = keepCount / keepTotal;
            } else {
                ((Buffer) input).position(input.position() + channelCount);
                dropCount--;
                dropRatio = dropCount / dropTotal;
            }
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int skipData(long positionUs) {
        return 0;
    }

    @Override
    public CodecSession findEntry(String path) throws CodecException {
        MediaMuxer muxer;
        try {
            muxer = new MediaMuxer(path, 0);
        } catch (IOException e) {
            throw new CodecException("Error creating muxer", e);
        }
        return new MediaMuxerWrapper(muxer);
    }

    @Override
    public boolean supportsFormat(Format format) {
        String str = format.sampleMimeType;
        return Objects.equals(str, "") || Objects.equals(str, "") || Objects.equals(str, "application/x-mp4-vtt") || Objects.equals(str, "application/x-subrip") || Objects.equals(str, "application/x-quicktime-tx3g") || Objects.equals(str, "application/pgs") || Objects.equals(str, "application/dvbsubs") || Objects.equals(str, "application/ttml+xml");
    }

    @Override
    public Decoder createDecoder(Format format) {
        String str = format.sampleMimeType;
        List list = format.initData;
        if (str != null) {
            switch (str) {
                case "text/vtt":
                    return new ReadHolder(27);
                case "application/x-quicktime-tx3g":
                    return new Tx3gParser(list);
                case "application/x-subrip":
                    return new SubripParser();
                case "application/ttml+xml":
                    return new TtmlParser();
                case "application/x-mp4-vtt":
                    return new Mp4VttParser(1);
                case "text/x-ssa":
                    return new SsaParser(list);
                case "application/pgs":
                    return new KeyTemplateBuilder(15);
                case "application/dvbsubs":
                    ComponentHost decoder = new ComponentHost(0);
                    // DVB subtitles need at least one initData entry; two readUnsignedShort values
                    // from its byte array end up in the decoder's SparseIndexHolder.
                    ParsableBytes parsableBytes = new ParsableBytes((byte[]) list.get(0));
                    int firstShort = parsableBytes.readUnsignedShort();
                    int secondShort = parsableBytes.readUnsignedShort();
                    // The stroke paint draws with SRC, replacing destination pixels, while the
                    // fill paint below uses DST_OVER, so it only shows beneath what is already
                    // drawn.
                    Paint strokePaint = new Paint();
                    decoder.strokePaint = strokePaint;
                    strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    strokePaint.setPathEffect(null);
                    Paint fillPaint = new Paint();
                    decoder.fillPaint = fillPaint;
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                    fillPaint.setPathEffect(null);
                    decoder.canvas = new Canvas();
                    decoder.displayDefinition = new DisplayDefinition(719, 575, 0, 719, 0, 575);
                    decoder.pageComposition = new PageComposition(0, new int[0], ComponentHost.defaultRegions(), ComponentHost.defaultObjects());
                    decoder.sparseIndex = new SparseIndexHolder(firstShort, secondShort);
                    return decoder;
            }
        }
        Preconditions3.fail(PathBuilderHelper.joinTwo("Unsupported MIME type: ", str));
        return null;
    }

    @Override
    public int halve(int i) {
        return i / 2;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ClosableResource map(ResourceRequest request) {
        return new MappedResource(request.first, request.second, request.third, request.fourth, request.fifth);
    }

    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int i) {
        decoderInputBuffer.flags = 4;
        return -4;
    }

    @Override
    public boolean isBusy(TrackState first, TrackState second) {
        TrackState compressing = TrackState.COMPRESSING;
        return first == compressing || second == compressing || first == TrackState.REMOVING || second == TrackState.REMOVING;
    }

    /**
     * Picks the JCA engine for algorithm name str by algorithmType: 16 Cipher, 17 KeyAgreement, 18
     * KeyFactory, 19 KeyPairGenerator, 20 Mac, 21 MessageDigest, and any other value Signature. A
     * null provider uses the platform's provider search; otherwise only the given provider is
     * asked. Lookup failures propagate as the declared exceptions.
     */
    public Object createCryptoInstance(String str, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        switch (this.algorithmType) {
            case 16:
                return provider == null ? Cipher.getInstance(str) : Cipher.getInstance(str, provider);
            case 17:
                return provider == null ? KeyAgreement.getInstance(str) : KeyAgreement.getInstance(str, provider);
            case 18:
                return provider == null ? KeyFactory.getInstance(str) : KeyFactory.getInstance(str, provider);
            case 19:
                return provider == null ? KeyPairGenerator.getInstance(str) : KeyPairGenerator.getInstance(str, provider);
            case 20:
                return provider == null ? Mac.getInstance(str) : Mac.getInstance(str, provider);
            case 21:
                return provider == null ? MessageDigest.getInstance(str) : MessageDigest.getInstance(str, provider);
            default:
                return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
        }
    }

    public int mapType(int i) {
        // Maps 7 to 6 and every other input to 3.
        return i == 7 ? 6 : 3;
    }

    public android.content.pm.Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures; an unknown
        // package throws NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    @Override
    public TrackOutput createBinding(int i, int i2) {
        throw new UnsupportedOperationException();
    }
}
