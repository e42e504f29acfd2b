/*
 * Presents one of two kinds of source as a read-only list through ReadOnlyList. Kind 0 wraps a
 * regex MatchResult and lists its groups with group 0 first. Kind 1 wraps a List and shows it in
 * reverse order. Size, element access and the iterators switch on kind. The search methods add a
 * String filter for kind 0 and otherwise use the base class.
 */
package zion.internal;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.MatchResult;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class MatchGroups extends ReadOnlyList {
    /**
     * 0 for a MatchResult source and 1 for a List source; only the constructors set it, and it
     * decides how source is cast.
     */
    public final int kind;
    public final Object source;

    public MatchGroups(MatchResult match) {
        super(0);
        this.kind = 0;
        this.source = match;
    }

    public MatchGroups(List list) {
        super(0);
        this.kind = 1;
        this.source = list;
    }

    /**
     * Groups are strings, so for kind 0 an argument that is not a String is reported absent
     * without a search.
     */
    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof String) {
                    return super.contains((String) obj);
                }
                return false;
            default:
                return super.contains(obj);
        }
    }

    @Override
    public final Object get(int i) {
        Object obj = this.source;
        switch (this.kind) {
            case 0:
                // A group that did not take part in the match comes back null from MatchResult and
                // is returned as an empty string.
                String group = ((MatchResult) obj).group(i);
                return group == null ? "" : group;
            default:
                List list = (List) obj;
                // The index is checked against lastIndex (size - 1) before mirroring. An out-of-range i
                // fails with that bound in the message.
                if (i < 0 || i > CollectionsKt.getLastIndex(this)) {
                    throw new IndexOutOfBoundsException("Element index " + i + " must be in range [" + new IntRange(0, CollectionsKt.getLastIndex(this)) + "].");
                }
                // Index i maps to lastIndex - i. For example, with a bound of 4, index 0 reads
                // element 4.
                return list.get(CollectionsKt.getLastIndex(this) - i);
        }
    }

    @Override
    public final int getSize() {
        Object obj = this.source;
        switch (this.kind) {
            case 0:
                // groupCount leaves out group 0, the whole match, hence the + 1; a pattern with
                // two groups gives size 3.
                return ((MatchResult) obj).groupCount() + 1;
            default:
                return ((List) obj).size();
        }
    }

    /**
     * Uses the same String filter as contains and returns -1 for an argument that is not a String.
     */
    @Override
    public final int indexOf(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof String) {
                    return super.indexOf((String) obj);
                }
                return -1;
            default:
                return super.indexOf(obj);
        }
    }

    /**
     * Kind 1 returns a ReadOnlyListIterator over this list from index 0, and kind 0 uses the
     * inherited iterator.
     */
    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 1:
                return new ReadOnlyListIterator(this, 0);
            default:
                return super.iterator();
        }
    }

    @Override
    public final int lastIndexOf(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof String) {
                    return super.lastIndexOf((String) obj);
                }
                return -1;
            default:
                return super.lastIndexOf(obj);
        }
    }

    @Override
    public final ListIterator listIterator() {
        switch (this.kind) {
            case 1:
                return new ReadOnlyListIterator(this, 0);
            default:
                return super.listIterator();
        }
    }

    /**
     * For kind 1, the start index i is passed to ReadOnlyListIterator as given.
     */
    @Override
    public final ListIterator listIterator(int i) {
        switch (this.kind) {
            case 1:
                return new ReadOnlyListIterator(this, i);
            default:
                return super.listIterator(i);
        }
    }
}
