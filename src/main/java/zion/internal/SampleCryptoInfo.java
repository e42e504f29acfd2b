/*
 * Mutable holder for one media sample's size, track index, timestamp, flags and codec crypto info.
 */
package zion.internal;

import android.media.MediaCodec;

public final class SampleCryptoInfo {
  public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
  public int sampleSize;
  public int trackIndex;
  public long timeUs;
  public int flags;
}
