/*
 * Value type for an audio sample rate, channel count and encoding, with a frame size derived from
 * them. Equality and hashing use only the three inputs, since frameSize follows from them.
 */
package zion.internal;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;

import com.google.common.base.Objects;

/**
 * Represents an audio format specified as a sample rate, channel count, and encoding.
 */
public final class PcmFormat {

  /** Format with all values unset. */
  public static final PcmFormat RAW = new PcmFormat(/* sampleRate= */ -1, /* channelCount= */ -1, /* encoding= */ -1);

  public final int sampleRate;
  public final int channelCount;
  public final int encoding;
  /**
   * Bytes per frame for linear PCM; for example, 16-bit stereo gives 2 × 2 = 4. It is -1 for any
   * other encoding, including RAW's -1.
   */
  public final int frameSize;

  public PcmFormat(int sampleRate, int channelCount, int encoding) {
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.encoding = encoding;
    this.frameSize =
            Util.isEncodingLinearPcm(encoding)
            ? Util.getPcmFrameSize(encoding, channelCount)
            : -1;
  }

  public PcmFormat(Format format) {
    // Copies sampleRate, channelCount and pcmEncoding from a media3 Format.
    this(format.sampleRate, /* channelCount= */ format.channelCount, /* encoding= */ format.pcmEncoding);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PcmFormat)) {
      return false;
    }
    PcmFormat that = (PcmFormat) o;
    return sampleRate == that.sampleRate
        && channelCount == that.channelCount
        && encoding == that.encoding;
  }

  @Override
  public final int hashCode() {
    // Guava's Objects.hashCode over the same three fields that equals compares.
    return Objects.hashCode(sampleRate, channelCount, encoding);
  }

  @Override
  public final String toString() {
    return "AudioFormat["
        + "sampleRate="
        + sampleRate
        + ", channelCount="
        + channelCount
        + ", encoding="
            + encoding
            + ']';
  }

}
