/*
 * Mutable bag of media format attributes that callers fill in field by field. The no-arg
 * constructor sets most numeric fields to -1, subsampleOffsetUs to Long.MAX_VALUE and
 * pixelAspectRatio to 1.0f. It also starts initializationData as an empty immutable list and sets
 * pcmEncoding and referenceCount to 0. The int constructor sets nothing, so its fields keep the
 * Java defaults of 0, 0.0f, false and null.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class MediaFormat2 {
    public int accessibilityFlags;
    public FormatAttachment attachment;
    public int bitrate;
    public int channelCount;
    public String codecs;
    public String containerMimeType;
    public int cueLineIndex;
    public FormatDescriptor descriptor;
    public ComponentRegistry drmInitData;
    public int encoderDelay;
    public int encoderPadding;
    public boolean flag;
    public int height;
    public ImmutableList initializationData;
    public String label;
    public String language;
    public int maxInputSize;
    public List metadata;
    public int pcmEncoding;
    public int peakBitrate;
    public int pixelRatioDenominator;
    public int pixelRatioNumerator;
    public byte[] projectionData;
    public int referenceCount;
    public String roleFlags;
    public int rotation;
    public String sampleMimeType;
    public int sampleRate;
    public int selectionFlags;
    public int stereoMode;
    public int tileCountHorizontal;
    public int tileCountVertical;
    public int width;

    /**
     * Callers that compare against -1 should build with this constructor. With the int constructor
     * those fields start at 0 instead.
     */
    public MediaFormat2() {
        this.initializationData = ImmutableList.of();
        this.width = -1;
        this.height = -1;
        this.channelCount = -1;
        this.sampleRate = -1;
        this.subsampleOffsetUs = Long.MAX_VALUE;
        this.frameRate = -1;
        this.encoderDelay = -1;
        this.scaleFactor = -1.0f;
        this.pixelAspectRatio = 1.0f;
        this.stereoMode = -1;
        this.maxInputSize = -1;
        this.accessibilityFlags = -1;
        this.encoderPadding = -1;
        this.tileCountHorizontal = -1;
        this.tileCountVertical = 1;
        this.rotation = -1;
        this.cueLineIndex = -1;
        this.pcmEncoding = 0;
        this.referenceCount = 0;
    }

    /**
     * The argument is ignored. initializationData stays null here instead of an empty list.
     */
    public MediaFormat2(int i) {}

    public long subsampleOffsetUs;
    public int frameRate;
    public float scaleFactor;
    public float pixelAspectRatio;
}
