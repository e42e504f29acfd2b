package zion.internal;

import java.util.Comparator;

/**
 * Comparators picked by kind: 2 orders {@link TextLayoutHolder}s by descending priority (width);
 * 15 orders {@link WeightedSample}s by arrival index, 16 by value.
 */
public final class Comparator2 implements Comparator {
    public final int kind;

    public Comparator2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 2:
                return Integer.compare(((TextLayoutHolder) second).width, ((TextLayoutHolder) first).width);
            case 15:
                return ((WeightedSample) first).index - ((WeightedSample) second).index;
            case 16:
                return Float.compare(((WeightedSample) first).value, ((WeightedSample) second).value);
            default:
                throw new UnsupportedOperationException("No comparator of kind " + kind);
        }
    }
}
