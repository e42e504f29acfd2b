/*
 * Holds the live-offset state used to adjust playback speed. updateLiveOffset chooses the offset
 * to aim for: the explicit target if one is set, otherwise the current offset clamped to the min
 * and max bounds, or unset if there is no current offset. When that choice changes, the smoothed
 * offset and the speed timestamps are reset, so later adjustment starts fresh from the new value.
 */
package zion.internal;

public final class PlaybackSpeedController {
    /** Marks an offset that is not set. */
    private static final long TIME_UNSET = -9223372036854775807L;

    public long currentOffset;
    public final long configuredLiveOffset;
    public final long configuredMinOffset;
    public long targetOffset;
    public long minOffset;
    public long maxOffset;
    public long adjustedOffset;
    public long smoothedOffset;
    public long lastSpeedChange;
    public long lastSpeedAdjust;
    public long lastOffsetUpdate;
    public float minSpeed;
    public float maxSpeed;
    public float speed;

    public PlaybackSpeedController(long configuredLiveOffset,  long configuredMinOffset) {
        this.configuredLiveOffset = configuredLiveOffset;
        this.configuredMinOffset = configuredMinOffset;
        this.currentOffset = TIME_UNSET;
        this.targetOffset = TIME_UNSET;
        this.minOffset = TIME_UNSET;
        this.maxOffset = TIME_UNSET;
        // Speed starts at normal and is bounded between 0.97 and 1.03, at most 3 percent either
        // way.
        this.minSpeed = 0.97f;
        this.maxSpeed = 1.03f;
        this.speed = 1.0f;
        this.lastOffsetUpdate = TIME_UNSET;
        this.adjustedOffset = TIME_UNSET;
        this.smoothedOffset = TIME_UNSET;
        this.lastSpeedChange = TIME_UNSET;
        this.lastSpeedAdjust = TIME_UNSET;
    }

    public void updateLiveOffset() {
        long liveOffset;
        if (currentOffset != TIME_UNSET) {
            liveOffset = targetOffset;
            if (liveOffset == TIME_UNSET) {
                // Clamp the current offset to the configured bounds, where they are set.
                long clampedOffset = currentOffset;
                if (minOffset != TIME_UNSET && clampedOffset < minOffset) {
                    clampedOffset = minOffset;
                }
                // With bounds 2000 and 5000, a current offset of 1000 becomes 2000 and 7000
                // becomes 5000; an unset bound leaves that side open.
                liveOffset = maxOffset;
                if (liveOffset == TIME_UNSET || clampedOffset <= liveOffset) {
                    liveOffset = clampedOffset;
                }
            }
        } else {
            liveOffset = TIME_UNSET;
        }
        // An unchanged offset keeps the smoothed value and timestamps, so repeated calls with the
        // same inputs change nothing.
        if (adjustedOffset != liveOffset) {
            adjustedOffset = liveOffset;
            smoothedOffset = adjustedOffset;
            lastSpeedChange = TIME_UNSET;
            lastSpeedAdjust = TIME_UNSET;
            lastOffsetUpdate = TIME_UNSET;
        }
    }
}
