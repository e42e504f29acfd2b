package zion.internal;

import com.google.common.collect.ImmutableList;

/** Keeps timed {@link Cue}s and answers which cues show at a time and when they change. */
public interface CueLookup {
    /** Adds a cue; returns whether it changes what {@link #getCues} returns at time j. */
    boolean addCue(Cue cue, long j);

    /** The cues showing at time j. */
    ImmutableList getCues(long j);

    /** Drops cues that ended before time j. */
    void removeCuesBefore(long j);

    /** The latest time at or before j when the cues shown change. */
    long getPreviousCueTime(long j);

    /** The first time after j when the cues shown change, or Long.MIN_VALUE. */
    long getNextCueTime(long j);

    void clear();
}
