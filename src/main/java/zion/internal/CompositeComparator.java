package zion.internal;

import java.util.Comparator;

/**
 * kinds 0 and 2 chain a SortComparator, and other kinds chain another CompositeComparator. A
 * delegate of the wrong type throws ClassCastException.
 */
public final class CompositeComparator implements Comparator {

    public final Comparator delegate;
    public final int comparatorKind;

    public CompositeComparator(Comparator base, int ordinal) {
        comparatorKind = ordinal;
        delegate = base;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int r = 0;
        switch (comparatorKind) {
            case 0:
                r = ((SortComparator) this.delegate).compare(o1, o2);
                // Ties are ordered by priority, lowest first. Items without one sort last, and
                // values below 1 count as 1, so priorities 0 and 1 tie.
                if (r == 0) {
                    ChatPreview left = (ChatPreview) o1;
                    Integer leftPriority = Integer.MAX_VALUE;
                    if (left.hasPriority()) {
                        int lp = left.getPriority();
                        leftPriority = lp < 1 ? 1 : lp;
                    }
                    ChatPreview right = (ChatPreview) o2;
                    Integer rightPriority = Integer.MAX_VALUE;
                    if (right.hasPriority()) {
                        int rp = right.getPriority();
                        rightPriority = rp < 1 ? 1 : rp;
                    }
                    r = Decoder2.compareValues(leftPriority, rightPriority);
                }
                return r;
            case 1:
                r = ((CompositeComparator) this.delegate).compare(o1, o2);
                // Ties are ordered by sort value, highest first, since o2 is compared against o1.
                if (r == 0) {
                    r = Decoder2.compareValues(Long.valueOf(((ChatPreview) o2).getSortValue()), Long.valueOf(((ChatPreview) o1).getSortValue()));
                }
                return r;
            case 2:
                r = ((SortComparator) this.delegate).compare(o1, o2);
                if (r == 0) {
                    ChatPreview left = (ChatPreview) o1;
                    Integer leftPriority = Integer.MAX_VALUE;
                    if (left.hasPriority()) {
                        int lp = left.getPriority();
                        leftPriority = lp < 1 ? 1 : lp;
                    }
                    ChatPreview right = (ChatPreview) o2;
                    Integer rightPriority = Integer.MAX_VALUE;
                    if (right.hasPriority()) {
                        int rp = right.getPriority();
                        rightPriority = rp < 1 ? 1 : rp;
                    }
                    r = Decoder2.compareValues(leftPriority, rightPriority);
                }
                return r;
            default:
                r = ((CompositeComparator) this.delegate).compare(o1, o2);
                if (r == 0) {
                    r = Decoder2.compareValues(Long.valueOf(((ChatPreview) o2).getSortValue()), Long.valueOf(((ChatPreview) o1).getSortValue()));
                }
                return r;
        }
    }
}
