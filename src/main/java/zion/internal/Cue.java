package zion.internal;

import com.google.common.collect.ImmutableList;

/**
 * Cues shown together from startTime until endTime (-9223372036854775807L when they have no end).
 */
public final class Cue {
    public final ImmutableList contents;
    public final long startTime;
    public final long endTime;

    public Cue(ImmutableList contents, long startTime, long endTime) {
        this.contents = contents;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
