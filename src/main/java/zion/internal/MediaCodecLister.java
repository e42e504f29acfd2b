/*
 * Abstracts codec lookup by index, support checks against codec capabilities, an instance limit
 * and a secure-decoder requirement.
 */
package zion.internal;

import android.media.MediaCodecInfo;

public interface MediaCodecLister {
    MediaCodecInfo getCodecInfo(int i);

    boolean isSupportedCodec(String str, MediaCodecInfo.CodecCapabilities codecCapabilities);

    boolean isSupportedFormat(String str, String str2, MediaCodecInfo.CodecCapabilities codecCapabilities);

    int getMaxInstances();

    boolean requiresSecureDecoder();
}
