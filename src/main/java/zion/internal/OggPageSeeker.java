/*
 * Finds the byte position for a target time by narrowing a position range. setSeekTarget builds a
 * RangeInterpolator from the stream bounds; each continueSeek call opens a session from
 * sessionFactory at the interpolated guess and moves the floor or ceiling until the span is small
 * enough or a match is found. setSeekTarget must come first, because the range is null until then.
 * When a jump would go backward or past 262144 bytes, continueSeek stores the position in the
 * ElapsedHolder and returns 1 so the caller repositions and calls again; 0 means the input is
 * already there.
 */
package zion.internal;

public final class OggPageSeeker {
  public RangeInterpolator range;
  public final SessionFactory sessionFactory;
  public final int minimumRange;
  public final StreamInfo streamInfo;

  public OggPageSeeker(StreamSource streamSource, SessionFactory sessionFactory, long duration, long floorTimestamp, long ceilingTimestamp, long floorPosition, long ceilingPosition, int minimumRange) {
    this.sessionFactory = sessionFactory;
    this.minimumRange = minimumRange;
    this.streamInfo = new StreamInfo(streamSource, duration, floorTimestamp, ceilingTimestamp, floorPosition, ceilingPosition);
  }

  // Reads a big-endian 32-bit integer starting at the given offset.
  public static int readInt(int offset, byte[] data) {
    // Masking with 255 keeps a negative byte from sign-extending over the higher bits; bytes 01 02
    // 03 04 give 0x01020304.
    return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | (data[offset + 3] & 255);
  }

  public static int seekToPosition(iv0 input, long position, ElapsedHolder holder) {
    if (position == input.getPosition()) {
      return 0;
    }
    holder.position = position;
    return 1;
  }

  public final int continueSeek(iv0 input, ElapsedHolder holder) {
    while (true) {
      RangeInterpolator accessor = this.range;
      Preconditions2.checkNotNull(accessor);
      long floorPosition = accessor.floorPosition;
      long ceilingPosition = accessor.ceilingPosition;
      long position = accessor.nextSearchPosition;
      // Example: floor 1000, ceiling 1400 and minimumRange 500 give a span of 400, so the search
      // ends and seeks to position 1000.
      if (ceilingPosition - floorPosition <= this.minimumRange) {
        this.range = null;
        this.sessionFactory.onStart();
        return seekToPosition(input, floorPosition, holder);
      }
      long distance = position - input.getPosition();
      if (distance < 0 || distance > 262144) {
        return seekToPosition(input, position, holder);
      }
      input.u((int) distance);
      input.t();
      Session session = this.sessionFactory.open(input, accessor.targetTimestamp);
      int status = session.status;
      // Status -3 abandons the search and seeks to the probed position; -2 means the target lies
      // after the probe, so the floor rises to the session's granule and end position; -1 lowers
      // the ceiling the same way; 0 ends the search at the session's end position.
      if (status == -3) {
        this.range = null;
        this.sessionFactory.onStart();
        return seekToPosition(input, position, holder);
      }
      if (status == -2) {
        accessor.floorTimestamp = session.granule;
        accessor.floorPosition = session.endPosition;
        accessor.nextSearchPosition = RangeInterpolator.interpolate(accessor.targetTimestamp, session.granule, accessor.ceilingTimestamp, session.endPosition, accessor.ceilingPosition, accessor.bytesPerStep);
      } else {
        if (status == -1) {
          accessor.ceilingTimestamp = session.granule;
          accessor.ceilingPosition = session.endPosition;
          accessor.nextSearchPosition = RangeInterpolator.interpolate(accessor.targetTimestamp, accessor.floorTimestamp, session.granule, accessor.floorPosition, session.endPosition, accessor.bytesPerStep);
        } else {
          if (status != 0) {
            ErrorUtils.fail("Invalid case");
            return 0;
          }
          long endPosition = session.endPosition;
          long endDistance = endPosition - input.getPosition();
          if (endDistance >= 0 && endDistance <= 262144) {
            input.u((int) endDistance);
          }
          this.range = null;
          this.sessionFactory.onStart();
          return seekToPosition(input, endPosition, holder);
        }
      }
    }
  }

  public final void setSeekTarget(long target) {
    RangeInterpolator rangeInterpolator = this.range;
    if (rangeInterpolator != null && rangeInterpolator.seekTarget == target) {
      return;
    }
    StreamInfo info = this.streamInfo;
    this.range = new RangeInterpolator(target, info.source.toTargetTimestamp(target), info.floorTimestamp, info.ceilingTimestamp, info.floorPosition, info.ceilingPosition);
  }
}
