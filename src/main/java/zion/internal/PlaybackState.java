/*
 * Immutable value copied from a PlaybackStateBuilder. Two instances are equal when their time
 * offset, speed and duration all match, and hashCode hashes the same three fields.
 */
package zion.internal;

import com.google.common.base.Objects;

public final class PlaybackState {
    public final long durationUs;
    public final float speed;
    public final long timeOffsetUs;

    /**
     * Copies the builder's three primitive fields once, so later changes to the builder do not
     * reach this object.
     */
    public PlaybackState(PlaybackStateBuilder builder) {
        this.timeOffsetUs = builder.timeOffsetUs;
        this.speed = builder.speed;
        this.durationUs = builder.durationUs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackState)) {
            return false;
        }
        PlaybackState other = (PlaybackState) obj;
        return this.timeOffsetUs == other.timeOffsetUs && this.speed == other.speed && this.durationUs == other.durationUs;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(Long.valueOf(this.timeOffsetUs), Float.valueOf(this.speed), Long.valueOf(this.durationUs));
    }
}
