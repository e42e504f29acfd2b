package zion.internal;

/** A closed range whose bounds are compared through lessThanOrEqual; isEmptyRange tells whether it holds no value. */
public interface ComparableRange {
    boolean isEmptyRange();

    boolean lessThanOrEqual(Comparable first, Comparable second);
}
