/*
 * Exception carrying the MIME type, the secure-decoder requirement, the codec and a diagnostic tag
 * for a failed decoder initialization.
 */
package zion.internal;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException;

public final class DecoderInitException extends Exception {
    public final String mimeType;
    public final boolean secureDecoderRequired;
    public final CodecInfo codecInfo;
    public final String diagnosticInfo;

    public DecoderInitException(String message, Throwable cause, String mimeType, boolean secureDecoderRequired, CodecInfo codecInfo, String diagnosticInfo) {
        super(message, cause);
        this.mimeType = mimeType;
        this.secureDecoderRequired = secureDecoderRequired;
        this.codecInfo = codecInfo;
        this.diagnosticInfo = diagnosticInfo;
    }

    public DecoderInitException(Format format, DecoderQueryException cause, boolean secureDecoderRequired, int errorCode) {
        // Built from a media query failure: the codec is unknown, so codecInfo is null. The
        // diagnostic tag encodes the sign of errorCode as a prefix, so -5 gives ..._neg_5 and 7
        // gives ..._7.
        this("Decoder init failed: [" + errorCode + "], " + format, cause, format.sampleMimeType, secureDecoderRequired, null, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_" + (errorCode < 0 ? "neg_" : "") + Math.abs(errorCode));
    }
}
