package zion.internal;

/** One of the two frame-rate matchers a {@link ChunkState} holds (current and candidate); no caller reads into it yet. */
public final class FrameRateTracker {
}
