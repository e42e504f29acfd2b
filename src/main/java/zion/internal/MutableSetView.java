/*
 * Exposes an ObjectHashSet as a mutable Java set. Single-element calls forward straight to the
 * set. Bulk calls report whether anything changed by comparing the set's size before and after.
 * retainAll walks the set's control words directly and removes each occupied key that the given
 * collection does not contain. Iteration is handed to a SetViewIterator over this view.
 */
package zion.internal;

import java.util.Collection;
import java.util.Iterator;

public final class MutableSetView extends AbstractMutableSet implements MutableSetLike {
    public final ObjectHashSet set;

    public MutableSetView(ObjectHashSet objectHashSet) {
        super(objectHashSet);
        this.set = objectHashSet;
    }

    @Override
    public final boolean add(Object obj) {
        return this.set.add(obj);
    }

    @Override
    public final boolean addAll(Collection collection) {
        Iterable iterable = (Iterable) collection;
        ObjectHashSet objectHashSet = this.set;
        int i = objectHashSet.size;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            objectHashSet.addElement(it.next());
        }
        // Keys already present leave size unchanged, so adding [a, a] to {a} returns false.
        return i != objectHashSet.size;
    }

    @Override
    public final void clear() {
        this.set.clear();
    }

    @Override
    public final Iterator iterator() {
        return new SetViewIterator(this);
    }

    @Override
    public final boolean remove(Object obj) {
        return this.set.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Iterable iterable = (Iterable) collection;
        ObjectHashSet objectHashSet = this.set;
        int i = objectHashSet.size;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            objectHashSet.removeElement(it.next());
        }
        return i != objectHashSet.size;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        ObjectHashSet objectHashSet = this.set;
        Object[] objArr = objectHashSet.keys;
        int i = objectHashSet.size;
        long[] jArr = objectHashSet.controls;
        // Each long in controls holds one byte for each of eight slots; the loop visits groups 0
        // through length inclusive, that is, up to controls.length - 2.
        int length = jArr.length - 2;
        if (length >= 0) {
            int i2 = 0;
            while (true) {
                long j = jArr[i2];
                // Skip groups in which no slot is occupied
                if ((((~j) << 7) & j & 0x8080808080808080L) != -9187201950435737472L) {
                    // The shift is 1 only when i2 == length, so every group scans 8 slots except
                    // the last, which scans 7; with length 3, groups 0 to 2 scan 8 and group 3
                    // scans 7.
                    int i3 = 8 - ((~(i2 - length)) >>> 31);
                    for (int i4 = 0; i4 < i3; i4++) {
                        // A low byte below 128 (high bit clear) marks an occupied slot, whose key
                        // is at index i2 * 8 + i4.
                        if ((255L & j) < 128L) {
                            int i5 = (i2 << 3) + i4;
                            Object obj = objArr[i5];
                            if (!IterableExtensions.contains((Iterable) collection, obj)) {
                                objectHashSet.removeAt(i5);
                            }
                        }
                        j >>= 8;
                    }
                    // Only the last group has i3 of 7, so this ends the scan right after it.
                    if (i3 != 8) {
                        break;
                    }
                }
                if (i2 == length) {
                    break;
                }
                i2++;
            }
        }
        // Sizes differ exactly when at least one key was removed.
        return i != objectHashSet.size;
    }
}
