package zion.internal;

import kotlin.ranges.RangesKt;
import kotlin.ranges.IntRange;

/**
 * Static range clamping helpers backed by the Kotlin range functions.
 */
public final class ArrayRanges {
    /**
     * Tor's soft block: set when the end-to-end check fails at network level while Tor runs (Tor is
     * not stopped), with the time it began (ms, 0 when not blocked); cleared when Tor is ready again
     * or its state is reset.
     */
    public static volatile boolean blocked;
    public static volatile long blockedAt;

    /** Tor was verified again: the soft block ends. */
    public static void onTorReady(android.content.Context context) {
        context.getClass();
        blocked = false;
        blockedAt = 0L;
    }

    private ArrayRanges() {
    }

    public static float coerceIn(float value, float minimumValue, float maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException unless [offset, offset + byteCount) lies within
     * [0, size).
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /** The indices fromIndex until toIndex, as an IntRange (empty when toIndex <= fromIndex). */
    public static IntRange indices(int fromIndex, int toIndex) {
        return RangesKt.until(fromIndex, toIndex);
    }

    /** The value clamped to minimumValue..maximumValue. */
    public static int clamp(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
