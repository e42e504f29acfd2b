/*
 * Describes an audio format and how many channels it can carry, either as a plain maximum or
 * derived from a set of channel masks. DEFAULT uses the mask form on SDK 33 and later, built from
 * the channel configs for 1 to 10 channels, and otherwise a bare maximum of 10; both use format 2.
 * Equality and hashing cover all three fields, so two profiles with the same maximum still differ
 * if one has masks and the other has none.
 */
package zion.internal;

import com.google.common.collect.ImmutableSet;

import java.util.Objects;
import java.util.Set;

/**
 * Profile of an audio format together with the channel masks it supports.
 */
public final class AudioProfile {

  /** Default profile. */
  public static final AudioProfile DEFAULT =
      TimeUtils.SDK_INT >= 33
          ? new AudioProfile(
              new ImmutableSet.Builder<Integer>()
                  .add(TimeUtils.getAudioTrackChannelConfig(1))
                  .add(TimeUtils.getAudioTrackChannelConfig(2))
                  .add(TimeUtils.getAudioTrackChannelConfig(3))
                  .add(TimeUtils.getAudioTrackChannelConfig(4))
                  .add(TimeUtils.getAudioTrackChannelConfig(5))
                  .add(TimeUtils.getAudioTrackChannelConfig(6))
                  .add(TimeUtils.getAudioTrackChannelConfig(7))
                  .add(TimeUtils.getAudioTrackChannelConfig(8))
                  .add(TimeUtils.getAudioTrackChannelConfig(9))
                  .add(TimeUtils.getAudioTrackChannelConfig(10))
                  .build(),
              2)
          : new AudioProfile(2, 10);

  /**
   * Format code, stored as given.
   */
  public final int format;
  public final int maxChannelCount;

  /**
   * Null for profiles built from a bare maximum; set whenever the profile is built from masks.
   */
  public final ImmutableSet<Integer> channelMasks;

  public AudioProfile(int format, int maxChannelCount) {
    this.format = format;
    this.maxChannelCount = maxChannelCount;
    this.channelMasks = null;
  }

  /**
   * The set is copied, and the maximum is the largest bit count among the masks; masks with 2 and
   * 6 set bits give 6, and an empty set gives 0.
   */
  public AudioProfile(Set<Integer> channelMasks, int format) {
    this.format = format;
    this.channelMasks = ImmutableSet.copyOf(channelMasks);

    int maxChannelCount = 0;
    for (int mask : channelMasks) {
      // Each set bit of a mask stands for one channel.
      maxChannelCount = Math.max(maxChannelCount, Integer.bitCount(mask));
    }
    this.maxChannelCount = maxChannelCount;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AudioProfile)) {
      return false;
    }
    AudioProfile that = (AudioProfile) other;
    return format == that.format
        && maxChannelCount == that.maxChannelCount
        && Objects.equals(channelMasks, that.channelMasks);
  }

  @Override
  public int hashCode() {
    int result = format;
    result = 31 * result + maxChannelCount;
    // Null masks hash as 0, consistent with Objects.equals treating two null sets as equal.
    result = 31 * result + (channelMasks == null ? 0 : channelMasks.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "AudioProfile[format="
        + format
        + ", maxChannelCount="
        + maxChannelCount
        + ", channelMasks="
        + channelMasks
        + "]";
  }
}
