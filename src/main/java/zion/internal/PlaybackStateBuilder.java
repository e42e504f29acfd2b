package zion.internal;

/** Builder of a {@link PlaybackState}; every value starts unset. */
public final class PlaybackStateBuilder {
    public long timeOffsetUs;
    public float speed;
    public long durationUs;

    /** The argument is the builder kind; there is only kind 0, a builder with nothing set. */
    public PlaybackStateBuilder(int kind) {
        this.timeOffsetUs = -9223372036854775807L;
        this.speed = -Float.MAX_VALUE;
        this.durationUs = -9223372036854775807L;
    }
}
