package zion.internal;

import kotlin.ranges.RangesKt;
import kotlin.ranges.IntRange;

/**
 * Static range clamping helpers backed by the Kotlin range functions.
 */
public final class ArrayRanges {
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
