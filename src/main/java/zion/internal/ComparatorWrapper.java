package zion.internal;

import java.util.Comparator;

/**
 * A comparator followed by a tie-break, chosen by kind: the wrapped comparator decides first; on a
 * tie, kind 0 orders by pin position and kind 1 puts the newest message first.
 */
public final class ComparatorWrapper implements Comparator {
    public final Comparator base;
    public final int kind;

    public ComparatorWrapper(Comparator base, int kind) {
        this.base = base;
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = this.base.compare(first, second);
        if (result != 0) {
            return result;
        }
        return new PreviewComparator(this.kind == 0 ? 1 : 0).compare(first, second);
    }
}
