package zion.internal;

import kotlin.ranges.RangesKt;

/**
 * Static range clamping helpers backed by the Kotlin range functions.
 */
public final class ArrayRanges {
    private ArrayRanges() {
    }

    public static float coerceIn(float value, float minimumValue, float maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
