/*
 * A SourceReader wrapper that rebases timestamps onto a lazily computed offset and requires the
 * wrapped reader's results to rise strictly. The first timestamp read becomes the base, and each
 * later one is sent as offset plus its distance from that base.
 */
package zion.internal;

import java.util.Objects;

public final class MonotonicTimestamps implements SourceReader {
    public final SourceReader source;

    public final LazyValue offset;

    public long firstTimestamp;

    public long lastTimestamp;

    public long lastAdjusted;

    public MonotonicTimestamps(
            DataCollector input,
            SourceReader source,
            MonotonicTimestamps timeOffsets) {

        this.source = Objects.requireNonNull(source);
        firstTimestamp = Long.MIN_VALUE;
        lastTimestamp = lastAdjusted = Long.MIN_VALUE;

        offset = new LazyValue(new OffsetComputation(timeOffsets, this));
    }

    @Override
    public long read(MediaType2 mediaType, long timestamp) {
        // Sanity check.
        mediaType.getClass();

        if (firstTimestamp == Long.MIN_VALUE)
            firstTimestamp = timestamp;

        final long adjusted = (lastAdjusted =
                ((Number) offset.getValue()).longValue()
                        + (timestamp - firstTimestamp));

        // Example: with base 1000 and offset 50, a later 1300 reaches the source as 350. A result
        // equal to or below the previous one throws and leaves lastTimestamp unchanged.
        final long mono = source.read(mediaType, adjusted);

        // Verify the logical contract.
        if (mono <= lastTimestamp)
            throw new IllegalStateException(StringConcat.of("Timestamps must be monotonically increasing: ", mono, ", ")
                    .append(lastTimestamp)
                    .toString());

        lastTimestamp = mono;
        return mono;
    }
}
