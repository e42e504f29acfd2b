/*
 * An abstract immutable List built on Kotlin's AbstractCollection. Subclasses supply getSize and
 * get, and iteration, search, equality, hashing and sub-lists are derived from those. The four
 * index-based mutators shown all throw UnsupportedOperationException.
 */
package zion.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.collections.AbstractCollection;

public abstract class ReadOnlyList extends AbstractCollection implements List {
    private static final int maxArraySize = 2147483639;

    public static final ReadOnlyListCompanion Companion = new ReadOnlyListCompanion();

    public ReadOnlyList() {
    }

    @Override
    public void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * The result is true for any List, of whatever class, with the same size and pairwise-equal
     * elements in iteration order. Two empty lists are equal, and the first mismatch exits the
     * loop with false.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof List)) {
            return false;
        }
        ReadOnlyListCompanion companion = Companion;
        Collection collection = (Collection) other;
        companion.getClass();
        if (size() == collection.size()) {
            Iterator otherIterator = collection.iterator();
            Iterator<Object> iterator = iterator();
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
            } while (CoroutineUtils.areEqual(iterator.next(), otherIterator.next()));
        }
        return false;
    }

    @Override
    public abstract int getSize();

    @Override
    public abstract Object get(int index);

    /**
     * This follows the java.util.List hash formula, so equal lists hash alike across
     * implementations. For [1, 2] the steps are 1*31+1 = 32, then 32*31+2 = 994; null elements
     * count as 0.
     */
    @Override
    public int hashCode() {
        Companion.getClass();
        Iterator<Object> iterator = iterator();
        int hashCode = 1;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            hashCode = hashCode * 31 + (element != null ? element.hashCode() : 0);
        }
        return hashCode;
    }

    /**
     * Returns the first matching position counted from the front, or -1 when nothing matches,
     * including on an empty list.
     */
    @Override
    public int indexOf(Object element) {
        Iterator<Object> iterator = iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (CoroutineUtils.areEqual(iterator.next(), element)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public Iterator<Object> iterator() {
        return new ReadOnlyIterator(this);
    }

    @Override
    public int lastIndexOf(Object element) {
        // The walk goes backwards from size(). After previous() returns a match, nextIndex() is
        // that element's index, so for [a, b, a] and a the result is 2.
        ListIterator<Object> iterator = listIterator(size());
        while (iterator.hasPrevious()) {
            if (CoroutineUtils.areEqual(iterator.previous(), element)) {
                return iterator.nextIndex();
            }
        }
        return -1;
    }

    @Override
    public ListIterator<Object> listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        // The ListSlice is built over this list with the caller's bounds as given.
        return new ListSlice(this, fromIndex, toIndex);
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    public ReadOnlyList(int unused) {
    }
}
