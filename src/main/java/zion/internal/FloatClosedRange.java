/*
 * Models a closed float interval that counts as empty when the start exceeds the end; all empty
 * ranges are equal to each other and share one hash code, whatever their bounds.
 */
package zion.internal;

public final class FloatClosedRange implements ComparableRange {
    public final float start;
    public final float endInclusive;

    public FloatClosedRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public final boolean isEmptyRange() {
        // The comparison is negated rather than written as start > endInclusive, so a NaN bound
        // also makes the range empty, because every comparison with NaN is false.
        return !(this.start <= this.endInclusive);
    }

    public final boolean lessThanOrEqual(Comparable comparable, Comparable comparable2) {
        return ((Number) comparable).floatValue() <= ((Number) comparable2).floatValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FloatClosedRange)) {
            return false;
        }
        // Bounds are compared only when at least one side is non-empty, so 3..1 and 5..2 are equal
        // while 1..3 and 1..4 are not.
        if (!isEmptyRange() || !((FloatClosedRange) obj).isEmptyRange()) {
            FloatClosedRange floatClosedRange = (FloatClosedRange) obj;
            if (this.start != floatClosedRange.start || this.endInclusive != floatClosedRange.endInclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmptyRange()) {
            // A fixed value keeps hashCode consistent with equals, which treats every empty range
            // as equal.
            return -1;
        }
        return Float.hashCode(this.endInclusive) + (Float.hashCode(this.start) * 31);
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
