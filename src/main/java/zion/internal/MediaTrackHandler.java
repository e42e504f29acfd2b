/*
 * Bundles several unrelated media, subtitle, encoding and view-attribute helpers in one class.
 * Each constructor sets kind and stores what its role needs in the three Object slots source,
 * target and extra. Each method casts those slots to the types its own role uses, so it works only
 * on an instance built by the matching constructor; on any other instance the casts fail or a slot
 * is null. Track setup runs getTrackFormat for audio and video over the readers of a MediaTracks
 * and keeps the states and formats it picks. The PCM, cue, caption, DRM-output and TypedArray
 * roles each keep their own state in the same slots.
 */
package zion.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.media3.common.util.Util;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public final class MediaTrackHandler
        implements ValueSupplier,
                PayloadReader,
                ViewBinder,
                SeekableTrack {

    public static MediaTrackHandler sharedInstance;

    public final int kind;
    /**
     * What each slot holds depends on kind. For 11, source is the cue list, target the interleaved
     * start/end times and extra the sorted times. For 5, they are the PCM format, an output
     * ByteBuffer and a pending-byte counter. For 7, they are a Context, a TypedArray and a lazily
     * made TypedValue.
     */
    public Object source;
    public Object target;
    public Object extra;

    /**
     * For audio and then video, getTrackFormat picks one format and state from every source's
     * track list of that type. The states go in source and the formats in target, and each
     * TrackSelection is built video first.
     */
    public MediaTrackHandler(TrackSelection selection, MediaTracks s) {
        this.kind = 8;

        final MediaType2 audio = MediaType2.AUDIO;
        final Object o = selection.getTrack(audio);
        final List actualTrackReaders = (List) s.getAudioTracks();
        final CategoryGroup a = getTrackFormat(audio, (TrackStrategy) o, actualTrackReaders);
        final MediaFormat audioFormat = (MediaFormat) a.format;
        final TrackState audioTrackState = (TrackState) a.state;

        final MediaType2 video = MediaType2.VIDEO;
        final Object track = selection.getTrack(video);
        final List s2 = (List) s.getVideoTracks();
        final CategoryGroup a2 = getTrackFormat(video, (TrackStrategy) track, s2);
        final MediaFormat videoFormat = (MediaFormat) a2.format;
        final TrackState videoTrackState = (TrackState) a2.state;

        final TrackSelection states = new TrackSelection(videoTrackState, audioTrackState);
        this.source = states;
        this.target = new TrackSelection(videoFormat, audioFormat);

        final Object videoState = states.getTrack(video);
        Objects.toString(videoTrackState);
        Objects.toString(videoState);
        Objects.toString(videoFormat);

        final Object audioState = states.getTrack(audio);
        Objects.toString(audioTrackState);
        Objects.toString(audioState);
        Objects.toString(audioFormat);

        // Only states that are valid are kept
        final Object video2 = states.getTrack(video);
        // extra keeps source's video-then-audio order, holding null wherever isValid is false.
        final Object o3 = ((TrackState) video2).isValid() ? video2 : null;
        final Object audio2 = states.getTrack(audio);
        final Object o2 = ((TrackState) audio2).isValid() ? audio2 : null;
        this.extra = new TrackSelection(o3, o2);
    }

    public static MediaTrackHandler create(
            final Context context, final AttributeSet attr, final int[] attrs, final int defStyle) {
        // defStyleRes is fixed at 0. The TypedArray lands in target of a kind 7 instance and must
        // be released through recycle2 when the caller is done.
        final TypedArray a = context.obtainStyledAttributes(attr, attrs, defStyle, 0);
        return new MediaTrackHandler(context, a);
    }

    @Override
    public void render(final SeekableSample sample) {
        Preconditions2.checkNotNull((ClockSource) this.target);
        final int ticks = Util.SDK_INT;
        final ClockSource clock = (ClockSource) this.target;
        final long positionUs;
        synchronized (clock) {
            final long lastTimestampUs = clock.lastTimestampUs;
            // -9223372036854775807 (Long.MIN_VALUE + 1) is compared as the no-value marker. With a
            // last timestamp of 5000 and an offset of 1000 the position is 6000; otherwise the
            // clock's current time is used.
            positionUs =
                    lastTimestampUs != -9223372036854775807L
                            ? lastTimestampUs + clock.offsetUs
                            : clock.currentUs();
        }
        final ClockSource fy = (ClockSource) this.target;
        final long offsetUs;
        // The offset is read under a second lock, so it can differ from the one added above if the
        // clock changes in between.
        synchronized (fy) {
            offsetUs = fy.offsetUs;
        }
        if (positionUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            final Format oldFormat = (Format) this.source;
            // The stored format is rebuilt and pushed to the output only when the offset changes,
            // and before the sample, so the output gets the format first.
            if (offsetUs != oldFormat.subsampleOffsetUs) {
                final MediaFormat2 builder = oldFormat.toBuilder();
                builder.subsampleOffsetUs = offsetUs;
                final Format newFormat = new Format(builder);
                this.source = newFormat;
                ((TrackOutput) this.extra).format(newFormat);
            }
            // Each sample is written whole at the computed position; nothing is written while
            // either time is unset.
            final int size = sample.size();
            ((TrackOutput) this.extra).sampleData(sample, size, 0);
            ((TrackOutput) this.extra).sampleMetadata(positionUs, 1, size, 0, null);
        }
    }

    @Override
    public int getIndex(final long timeUs) {
        final long[] sampleTimesUs = (long[]) this.extra;
        // With inclusive and stayInBounds both false, this finds the first sorted time strictly
        // after timeUs. For times 1000, 1500, 2000 and 3000, timeUs 1500 gives 2, and 3000 gives
        // 4, which is returned as -1.
        final int index = Util.binarySearchCeil(sampleTimesUs, timeUs, false, false);
        return (index >= sampleTimesUs.length) ? -1 : index;
    }

    @Override
    public void init(
            final ClockSource buildViewer, final ViewBinder viewer, final TrackIdGenerator init) {
        // The id is read only after begin and end, and the source format is written to the new
        // output before any sample reaches it.
        this.target = buildViewer;
        init.begin();
        init.end();
        final TrackOutput trackOutput = viewer.createBinding(init.id, 5);
        this.extra = trackOutput;
        trackOutput.format((Format) this.source);
    }

    @Override
    public long getSampleTime(final int sampleIndex) {
        final long[] sampleTimesUs = (long[]) this.extra;
        // Valid indexes run from 0 to length() - 1; any other index fails the argument checks.
        Preconditions2.checkArgument(sampleIndex >= 0);
        Preconditions2.checkArgument(sampleIndex < sampleTimesUs.length);
        return sampleTimesUs[sampleIndex];
    }

    @Override
    public int length() {
        return ((long[]) this.extra).length;
    }

    @Override
    public List getCues(final long timeUs) {
        final List entries = (List) this.source;
        final ArrayList subtitleCues = new ArrayList();
        ArrayList elidedCues = new ArrayList();
        // Cue i is active over the half-open range target[2i] <= timeUs < target[2i+1], so a cue
        // ending exactly at timeUs is not returned.
        for (int i = 0; i < entries.size(); ++i) {
            final long startTimeUs = ((long[]) this.target)[i * 2];
            if (startTimeUs <= timeUs && timeUs < ((long[]) this.target)[i * 2 + 1]) {
                final CueEntry entry = (CueEntry) entries.get(i);
                // A line of -Float.MAX_VALUE marks a cue with no set line; such cues are collected
                // here and placed after all the others.
                if (entry.cue.line == -3.4028235E38f) {
                    elidedCues.add(entry);
                } else {
                    subtitleCues.add(entry.cue);
                }
            }
        }
        Collections.sort(elidedCues, new Comparator2(19));
        // Cues without a line are stacked in their sorted order
        for (int j = 0; j < elidedCues.size(); ++j) {
            final CueContent o = ((CueEntry) elidedCues.get(j)).cue;
            // The j-th sorted cue gets line -1 - j, with the next argument set to 1, so the first
            // gets -1, the second -2, and so on; all other fields are copied.
            subtitleCues.add(
                    new CueContent(
                            o.text,
                            o.textAlignment,
                            o.multiRowAlignment,
                            o.bitmap,
                            -1 - j,
                            1,
                            o.lineAnchor,
                            o.position,
                            o.positionAnchor,
                            o.textSizeType,
                            o.textSize,
                            o.size,
                            o.bitmapHeight,
                            o.windowColorSet,
                            o.windowColor,
                            o.verticalType,
                            o.shearDegrees));
        }
        return subtitleCues;
    }

    @Override
    public Object get() {
        final Object v;
        // Every call builds a new object from the providers in the slots, and nothing is cached.
        // Kind 3 builds a KeysetTemplateBuilder and any other kind builds an AppLog.
        switch (this.kind) {
            case 3:
                v =
                        new KeysetTemplateBuilder(
                                (Context) ((ContextProvider) this.source).get(),
                                26,
                                (CallbackQueue) ((ContextProvider) this.target).get(),
                                (SchedulerConfig) ((DataCollector) this.extra).get());
                break;
            default:
                v =
                        new AppLog(
                                new AudioResampler(12),
                                new AudioResampler(8),
                                (ExecutionConfig) ((ConfigProvider) this.source).get(),
                                (Clock) ((ClockProvider) this.target).get(),
                                (KeyTemplateBuilder) ((KeyTemplateBuilder) this.extra).get());
        }
        return v;
    }

    @Override
    public void register(final TimelineSource listener) {
        ((ViewBinder) this.source).register(listener);
    }

    public void fillCaptions(final ViewBinder trackOutput, final TrackIdGenerator trackOutputInit) {
        // One output is made per caption format, in list order, and stored back at the same index
        // of target, whose length was set from the list size.
        for (int i = 0; i < ((TrackOutput[]) this.target).length; ++i) {
            trackOutputInit.begin();
            trackOutputInit.end();
            final TrackOutput a = trackOutput.createBinding(trackOutputInit.id, 3);
            final Format closedCaptionFormat = (Format) ((List) this.source).get(i);
            final String sampleMimeType = closedCaptionFormat.sampleMimeType;
            // Only CEA-608 and CEA-708 caption MIME types pass; any other type throws with a
            // message naming it.
            Preconditions2.checkState(
                    "application/cea-608".equals(sampleMimeType)
                            || "application/cea-708".equals(sampleMimeType),
                    "Invalid closed caption MIME type provided: " + sampleMimeType);
            String containerMimeType = closedCaptionFormat.containerMimeType;
            // A null container MIME type is replaced by the generator's language, which is read
            // after an extra end() call.
            if (containerMimeType == null) {
                trackOutputInit.end();
                containerMimeType = trackOutputInit.language;
            }
            // Only the listed fields are copied into the new format; everything else keeps the
            // builder's defaults.
            final MediaFormat2 formatBuilder2 = new MediaFormat2();
            formatBuilder2.containerMimeType = containerMimeType;
            formatBuilder2.roleFlags = MimeTypes.getTrackType(sampleMimeType);
            formatBuilder2.bitrate = closedCaptionFormat.bitrate;
            formatBuilder2.codecs = closedCaptionFormat.codecs;
            formatBuilder2.tileCountHorizontal = closedCaptionFormat.tileCountHorizontal;
            formatBuilder2.metadata = closedCaptionFormat.metadata;
            a.format(new Format(formatBuilder2));
            ((TrackOutput[]) this.target)[i] = a;
        }
    }

    @Override
    public TrackOutput createBinding(final int trackId, final int type) {
        final SparseArray drmTrackOutputs = (SparseArray) this.extra;
        final ViewBinder trackOutput = (ViewBinder) this.source;
        final TrackOutput dst;
        // Outputs of type 3 are wrapped with the CueFactory and cached by track id, so repeat
        // calls return the same wrapper. Other types pass straight to source and are not cached.
        if (type != 3) {
            dst = trackOutput.createBinding(trackId, type);
        } else {
            final DrmTrackOutput existingOutput = (DrmTrackOutput) drmTrackOutputs.get(trackId);
            if (existingOutput != null) {
                dst = existingOutput;
            } else {
                final DrmTrackOutput drmTrackOutput =
                        new DrmTrackOutput(
                                trackOutput.createBinding(trackId, type),
                                (CueFactory) this.target);
                drmTrackOutputs.put(trackId, drmTrackOutput);
                dst = drmTrackOutput;
            }
        }
        return dst;
    }

    public MediaTrackHandler(final Object source, final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.extra = extra;
    }

    public MediaTrackHandler(final PcmFormat inputFormat) {
        this.kind = 5;
        this.source = inputFormat;
        // The direct buffer holds 1024 frames in native byte order, e.g. 4096 bytes for 4-byte
        // frames. The flip leaves it empty, so the first getBuffer call refills it.
        this.target =
                ByteBuffer.allocateDirect(inputFormat.frameSize * 1024)
                        .order(ByteOrder.nativeOrder());
        ((Buffer) this.target).flip();
        // Counts the bytes still to be handed out through getBuffer.
        this.extra = new AtomicLong();
    }

    public MediaTrackHandler(final String mimeType) {
        this.kind = 1;
        final MediaFormat2 formatBuilder2 = new MediaFormat2();
        // Only roleFlags is set, from the track type of the MIME type; target and extra stay null.
        formatBuilder2.roleFlags = MimeTypes.getTrackType(mimeType);
        this.source = new Format(formatBuilder2);
    }

    public MediaTrackHandler(final List cues) {
        this.kind = 4;
        this.source = cues;
        // target gets one empty output slot per caption format, and fillCaptions fills them.
        this.target = new TrackOutput[cues.size()];
        this.extra = new LazyHolder(new MultiListenerAdapter(this, 29));
    }

    @Override
    public void reset() {
        ((ViewBinder) this.source).reset();
    }

    public boolean hasRemaining2() {
        return ((ByteBuffer) this.target).hasRemaining()
                || ((AtomicLong) this.extra).get() > 0L;
    }

    /**
     * After this the TypedArray must not be read, so the attribute getters can no longer be used
     * on this instance.
     */
    public void recycle2() {
        ((TypedArray) this.target).recycle();
    }

    public MediaTrackHandler(final ArrayList cues) {
        this.kind = 11;
        // An argument typed as ArrayList picks this constructor over the List one.
        this.source = Collections.unmodifiableList(new ArrayList(cues));
        // target interleaves each cue's start and end: cues 1000-2000 and 1500-3000 give 1000,
        // 2000, 1500, 3000. extra is the sorted copy 1000, 1500, 2000, 3000 that getIndex
        // searches.
        this.target = new long[cues.size() * 2];
        for (int i = 0; i < cues.size(); ++i) {
            final CueEntry entry = (CueEntry) cues.get(i);
            ((long[]) this.target)[i * 2] = entry.startTimeUs;
            ((long[]) this.target)[i * 2 + 1] = entry.endTimeUs;
        }
        this.extra = Arrays.copyOf((long[]) this.target, ((long[]) this.target).length);
        Arrays.sort((long[]) this.extra);
    }

    public CategoryGroup getTrackFormat(
            final MediaType2 type, final TrackStrategy selector, final List tracks) {
        if (tracks != null) tracks.size();
        DebugConfig.of(selector.getClass()).getSimpleName();

        Objects.toString(type);
        final TrackState selectedState = TrackState.ABSENT;
        // A null track list yields an empty format with state ABSENT.
        if (tracks == null) {
            final MediaFormat emptyFormat = new MediaFormat();
            return new CategoryGroup(emptyFormat, selectedState);
        } else {
            final ArrayList readers = new ArrayList();
            for (final TrackReader tr : (List<TrackReader>) tracks) {
                // Try to get the format without preparing reader
                MediaFormat format = tr.getFormat(type);
                if (format != null) {
                    // A format missing required keys is completed by running a decoder over the
                    // track's samples until the decoder reports its output format.
                    if (!Decoder2.isFormatComplete(type, format)) {
                        tr.select(type);
                        final MediaCodec codec;
                        try {
                            codec = MediaCodec.createDecoderByType(format.getString("mime"));
                            codec.configure(format, null, null, 0);
                        } catch (IOException io) {
                            // A failure to create the decoder is logged and makes the whole result
                            // null.
                            Logger2.error("Can't decode this track", io);
                            return null;
                        }
                        codec.start();

                        final MediaCodec.BufferInfo out = new MediaCodec.BufferInfo();
                        final InputBufferHolder inpt = new InputBufferHolder();
                        format = null;
                        // Loops until the decoder yields an output format, feeding one sample per
                        // pass while it has none. A pass with no free input buffer retries at
                        // once.
                        while (format == null) {
                            // Try to get complete output format from decoder
                            format = Decoder2.dequeueOutputFormat(codec, out);
                            if (format == null) {
                                // Need input for that
                                if (tr.canRead(type)) {
                                    final int index = codec.dequeueInputBuffer(0L);
                                    if (index < 0) {
                                        // No input buffer available yet
                                        continue;
                                    } else {
                                        // Copy sample from source into codec input buffer
                                        inpt.buffer = codec.getInputBuffer(index);
                                        tr.readInto(inpt);
                                        codec.queueInputBuffer(
                                                index,
                                                inpt.buffer.position(),
                                                inpt.buffer.remaining(),
                                                inpt.timeUs,
                                                inpt.endOfStream ? 1 : 0);
                                    }
                                } else {
                                    // A reader that cannot supply more samples before a format
                                    // appears ends the search with null, after the decoder is
                                    // freed.
                                    ErrorUtils.warn("This should never happen!");
                                    codec.stop();
                                    codec.release();
                                    return null;
                                }
                            }
                        }
                        // The decoder is freed, then the reader is released and prepared again
                        // after the samples it gave up for probing.
                        codec.stop();
                        codec.release();
                        tr.release();
                        tr.prepare();

                        if (!Decoder2.isFormatComplete(type, format)) {
                            // The warning lists which required keys the format has for its media
                            // type, and then null is returned.
                            String text = "Could not get a complete format!";
                            text += " hasMimeType:" + format.containsKey("mime");
                            if (type == MediaType2.VIDEO) {
                                text += " hasWidth:" + format.containsKey("width");
                                text += " hasHeight:" + format.containsKey("height");
                                text += " hasFrameRate:" + format.containsKey("frame-rate");
                            } else if (type == MediaType2.AUDIO) {
                                text += " hasChannels:" + format.containsKey("channel-count");
                                text += " hasSampleRate:" + format.containsKey("sample-rate");
                            }
                            ErrorUtils.warn(text);
                            return null;
                        }
                    }
                }
                if (format != null) {
                    readers.add(format);
                }
            }
            // A reader whose getFormat is null is skipped. With no usable format the result is
            // empty and ABSENT; when every source has one, the selector fills a fresh MediaFormat
            // and picks the state; a mix of the two throws.
            if (readers.size() == 0) {
                final MediaFormat emptyFormat = new MediaFormat();
                return new CategoryGroup(emptyFormat, selectedState);
            } else if (readers.size() == tracks.size()) {
                final MediaFormat format = new MediaFormat();
                TrackState state = selector.selectTrack(readers, format);
                return new CategoryGroup(format, state);
            } else {
                throw new IllegalStateException(
                        ("Of all "
                                        + type
                                        + " sources, some have a "
                                        + type
                                        + " track, some don't.")
                                .toString());
            }
        }
    }

    public void encode(final Object object, final ByteArrayOutputStream stream)
            throws IOException {
        // The writer gets both maps and the encoder held in extra. The top-level object itself is
        // matched only by its exact class in source, so a subclass finds no encoder.
        final ObjectWriter strategy =
                new ObjectWriter(
                        stream, (HashMap) this.source, (HashMap) this.target, (Encoder2) this.extra);
        // A null object writes nothing and raises no error.
        if (object != null) {
            final Encoder2 encoder2 = (Encoder2) ((HashMap) this.source).get(object.getClass());
            if (encoder2 != null) {
                encoder2.encode(object, strategy);
                return;
            }
            throw new EncodingException("No encoder for " + object.getClass());
        }
    }

    public ByteBuffer getBuffer() {
        final AtomicLong sampleTailBytes = (AtomicLong) this.extra;
        // Hands out the pending byte count in buffer-sized pieces. With capacity 4096 and 10000
        // pending, successive calls give limits 4096, 4096 and 1808, then 0 once nothing is left.
        long sampleTailBytesLocal = sampleTailBytes.get();
        final ByteBuffer targetBuffer = (ByteBuffer) this.target;
        // A buffer not yet fully consumed is returned unchanged, and the counter is left
        // untouched.
        if (targetBuffer.hasRemaining()) {
            return targetBuffer;
        }
        ((Buffer) targetBuffer).clear();
        if (sampleTailBytesLocal < targetBuffer.capacity()) {
            ((Buffer) targetBuffer).limit((int) sampleTailBytesLocal);
        }
        // Subtracting, rather than setting, keeps any bytes that another thread added to the
        // counter in the meantime.
        sampleTailBytes.addAndGet(-targetBuffer.remaining());
        return targetBuffer;
    }

    public MediaTrackHandler(final Context context, final TypedArray a) {
        this.kind = 7;
        this.source = context;
        this.target = a;
    }

    /**
     * Resource references go through AppCompatResources first; the plain TypedArray value is used when
     * there is no reference or that lookup gives null.
     */
    public ColorStateList getColorState(final int index) {
        final TypedArray a = (TypedArray) this.target;
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value =
                        AppCompatResources.getColorStateList((Context) this.source, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getColorStateList(index);
    }

    public Drawable getDrawableAttr(final int index) {
        final TypedArray a = (TypedArray) this.target;
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            // Unlike getColorState, a resource reference returns the AppCompat lookup directly,
            // even when it is null, without falling back to the TypedArray.
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) this.source, resourceId);
            }
        }
        return a.getDrawable(index);
    }

    public Drawable getDrawableFromRes(final int index) {
        // Returns null both for an absent attribute and for one that is not a resource reference;
        // inline values are never read.
        if (!((TypedArray) this.target).hasValue(index)) {
            return null;
        }
        final int resourceId = ((TypedArray) this.target).getResourceId(index, 0);
        if (resourceId != 0) {
            final DrawableCacheHolder holder = DrawableCacheHolder.getInstance();
            final Context context = (Context) this.source;
            final Drawable drawable;
            // The lookup holds the shared holder's monitor, so concurrent calls go through it one
            // at a time.
            synchronized (holder) {
                drawable = holder.resourceManager.getDrawable(context, resourceId, true);
            }
            return drawable;
        }
        return null;
    }

    public Typeface getTypeface(
            final int attr, final int style, final FontCallback fontCallback) {
        final int resourceId = ((TypedArray) this.target).getResourceId(attr, 0);
        if (resourceId == 0) {
            return null;
        }
        // The TypedValue is made once and reused as scratch space across calls on this instance.
        if ((TypedValue) this.extra == null) {
            this.extra = new TypedValue();
        }
        final Context context = (Context) this.source;
        final TypedValue typedValue = (TypedValue) this.extra;
        final ThreadLocal threadLocal = FontResolver.resolveCache;
        // A restricted context gets null instead of a font load.
        return !context.isRestricted()
                ? ResourcesCompat.getFont(context, resourceId, typedValue, style, fontCallback)
                : null;
    }

    public MediaTrackHandler(final ViewBinder trackOutput, final CueFactory factory) {
        this.kind = 6;
        this.source = trackOutput;
        this.target = factory;
        // Maps track ids to the wrappers that createBinding makes for type 3.
        this.extra = new SparseArray<DrmTrackOutput>();
    }

    public MediaTrackHandler(final Context context, final LocationManager locationManager) {
        this.kind = 10;
        this.extra = new SegmentCache();
        this.source = context;
        this.target = locationManager;
    }
}
