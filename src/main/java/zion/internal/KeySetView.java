/*
 * Presents the keys of an IndexedCollection as a Set that can be read and removed from but not
 * added to. Queries, removal and clear act on the collection itself, while add and addAll throw
 * UnsupportedOperationException. toArray reads keys by index through keyAt, walking from 0 up to
 * size - 1, and hashCode walks from size - 1 down to 0.
 */
package zion.internal;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/** {@link Set} implementation whose contents and size derive from a given {@link IndexedCollection}. */
public final class KeySetView implements Set {
    public final IndexedCollection map;

    public KeySetView(IndexedCollection map) {
        this.map = map;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean add(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final boolean remove(Object obj) {
        MainHandler map = this.map;
        // A negative index means the key was not found, so nothing is removed and false is
        // returned.
        int index = map.indexOfKey(obj);
        if (index >= 0) {
            map.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return this.map.retainAllKeys(collection);
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final Iterator iterator() {
        return new ItemIterator(this.map, 0);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        MainHandler map = this.map;
        int count = map.size;
        // Follows the Collection.toArray contract: an array that is too small is replaced by a new
        // one of the same component type and exact size.
        if (array.length < count) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), count);
        }
        for (int i = 0; i < count; i++) {
            array[i] = map.keyAt(i);
        }
        // When the caller's array is larger, only the slot just after the last key is set to null;
        // for example, 2 keys copied into a length-4 array set index 2 to null and leave index 3
        // untouched.
        if (array.length > count) {
            array[count] = null;
        }
        return array;
    }

    @Override
    public final Object[] toArray() {
        MainHandler map = this.map;
        int count = map.size;
        Object[] rv = new Object[count];
        for (int i = 0; i < count; i++) {
            rv[i] = map.keyAt(i);
        }
        return rv;
    }

    @Override
    public final boolean equals(Object other) {
        IndexedCollection map = this.map;
        if (this != other) {
            if (other instanceof Set) {
                Set that = (Set) other;
                // A NullPointerException or ClassCastException from the comparison counts as not
                // equal and yields false.
                try {
                    if (map.size == that.size() && map.containsAllKeys(that)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException unused) {
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        MainHandler map = this.map;
        int hash = 0;
        // Sums key hashes with 0 for a null key, as the Set contract requires, so equal sets hash
        // alike whatever their order; for example, the keys "a" and null give "a".hashCode().
        for (int i = map.size - 1; i >= 0; i--) {
            Object element = map.keyAt(i);
            hash += element == null ? 0 : element.hashCode();
        }
        return hash;
    }
}
