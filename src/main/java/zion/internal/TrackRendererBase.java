/*
 * Base for a track renderer built from an input Format. The constructor keeps the renderer handle,
 * the format metadata and a track type derived from the sample MIME type. Subclasses supply
 * preparation, readiness, release, the decoder, the format and the renderer input.
 * selectSupportedMimeType is a standalone helper that picks an output MIME type.
 */
package zion.internal;

import androidx.media3.transformer.EditedMediaItem;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;

public abstract class TrackRendererBase {

    public final RendererHandle renderer;

    public final int trackType;
    public final FormatMetadata formatSupport;

    public boolean fallbackAllowed;
    public abstract void prepare() throws PipelineException;
    public boolean needsReinitialization() throws PipelineException { return false; }
    public abstract boolean isReady();
    public abstract void release();
    public abstract RendererInput createRenderer(EditedMediaItem editedMediaItem, Format format, int i) throws PipelineException;
    public abstract DecoderInputBuffer getDecoder() throws PipelineException;
    public abstract Format getFormat() throws PipelineException;

    public TrackRendererBase(Format format, RendererHandle rendererHandle) {
        this.renderer = rendererHandle;
        this.formatSupport = format.metadata;
        this.trackType = MimeTrackTypes.getTrackType(format.sampleMimeType);
    }

    /**
     * Tries candidate MIME types in priority order and returns the first one that is in the given list and
     * has a supported encoder, or null if none match.
     */
    public static String selectSupportedMimeType(List map, Format format) {
        String str = format.sampleMimeType;
        ColorProfile colorProfile = format.colorInfo;
        // A format without a sample MIME type throws NullPointerException here.
        str.getClass();
        boolean z = MimeTypes.isVideo(str);
        ImmutableSet.Builder builder = new ImmutableSet.Builder().add(str);
        if (z) {
            builder.add( "video/hevc").add("video/avc");
        }
        // The set keeps first-insertion order and drops repeats. For a video/vp9 source and the
        // list [video/avc, video/hevc], the order is vp9, hevc, avc.
        builder.addAll(map);
        ImmutableList candidateTypes = builder.build().asList();
        for (int cTotal = 0; cTotal < candidateTypes.size(); cTotal++) {
            Object obj = candidateTypes.get(cTotal);
            String str3 = (String) obj;
            // Candidates missing from the list are skipped, so vp9 in that example is never
            // chosen. HDR video needs an HDR-capable encoder, and any other input needs any
            // encoder.
            if (map.contains(str3)) {
                if (z && ColorProfile.isHdr(colorProfile)) {
                    if (!EncoderCatalog.getHdrEncoders(str3, colorProfile).isEmpty()) {
                        return str3;
                    }
                } else if (!EncoderCatalog.getEncoders(str3).isEmpty()) {
                    return str3;
                }
            }
        }
        return null;
    }
}
