/*
 * Provides a ListIterator over one of two list types, chosen once by kind: 0 wraps an
 * ArrayListSubList, which reads array[offset + index], and 1 wraps a MutableRecordList, which
 * reads array[index]. cursor sits between elements, and lastReturned records the index from the
 * last next or previous, or -1. expectedModCount is a snapshot of the list's modification count.
 * next, previous, add, remove and set compare against it and throw on a mismatch. The iterator's
 * own add and remove refresh the snapshot, so only changes made outside the iterator are detected.
 * remove and set need a next or previous first, with no add or remove since.
 */
package zion.internal;

import java.util.ListIterator;

public final class ArrayIterator implements ListIterator<Object>, ve1 {
    /**
     * 0 when built from an ArrayListSubList, 1 when built from a MutableRecordList. Every method
     * switches on it to choose how to cast list.
     */
    public final int kind;
    /**
     * next returns the element at cursor and previous returns the one at cursor - 1, so cursor
     * ranges from 0 to size.
     */
    public int cursor;
    public int expectedModCount;
    /**
     * -1 means no element can be removed or replaced yet. next, previous and a successful remove
     * or add update it.
     */
    public int lastReturned;
    public final ListBase list;

    /**
     * The starting index is not checked against size here. An out-of-range index makes the first
     * next or previous throw, or report no element.
     */
    public ArrayIterator(ArrayListSubList arrayListSubList, int index) {
        this.kind = 0;
        this.list = arrayListSubList;
        this.cursor = index;
        this.lastReturned = -1;
        this.expectedModCount = ArrayListSubList.getModCount(arrayListSubList);
    }

    // A sub-list view is checked against the modification count of its root list.
    public void checkRootModCount() {
        // Compares the root list's count with the snapshot taken from the sub-list.
        if (MutableRecordList.getModCount(((ArrayListSubList) this.list).root) != this.expectedModCount) {
            Preconditions3.throwConcurrentModification();
        }
    }

    /**
     * Inserts at cursor and moves past the new element. For example, [a, b] with cursor 1 becomes
     * [a, x, b] with cursor 2, and next then returns b. Clearing lastReturned makes a following
     * remove or set fail.
     */
    @Override // java.util.ListIterator
    public final void add(Object obj) {
        switch (this.kind) {
            case 0:
                checkRootModCount();
                ArrayListSubList arrayListSubList = (ArrayListSubList) this.list;
                arrayListSubList.add(this.cursor++, obj);
                this.lastReturned = -1;
                // Refreshed after the insert so that this iterator's own change does not count as
                // a concurrent one.
                this.expectedModCount = ArrayListSubList.getModCount(arrayListSubList);
                return;
            default:
                checkSubModCount();
                MutableRecordList mutableRecordList = (MutableRecordList) this.list;
                mutableRecordList.add(this.cursor++, obj);
                this.lastReturned = -1;
                this.expectedModCount = MutableRecordList.getModCount(mutableRecordList);
                return;
        }
    }

    public void checkSubModCount() {
        if (MutableRecordList.getModCount((MutableRecordList) this.list) != this.expectedModCount) {
            Preconditions3.throwConcurrentModification();
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        boolean result = false;
        switch (this.kind) {
            case 0:
                // hasNext and hasPrevious check only the cursor and skip the modification check.
                if (this.cursor < ((ArrayListSubList) this.list).size) {
                    result = true;
                }
                return result;
            default:
                if (this.cursor < ((MutableRecordList) this.list).size) {
                    result = true;
                }
                return result;
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        boolean result = false;
        switch (this.kind) {
            case 0:
                if (this.cursor > 0) {
                    result = true;
                }
                return result;
            default:
                if (this.cursor > 0) {
                    result = true;
                }
                return result;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkRootModCount();
                // For a sub-list with offset 3, cursor 1 reads array[4] and leaves cursor 2 and
                // lastReturned 1.
                int index = this.cursor;
                ListBase listBase = this.list;
                if (index < ((ArrayListSubList) listBase).size) {
                    this.cursor = index + 1;
                    this.lastReturned = index;
                    ArrayListSubList arrayListSubList = (ArrayListSubList) listBase;
                    return arrayListSubList.array[arrayListSubList.offset + index];
                }
                ErrorUtils.throwNoSuchElement();
                return null;
            default:
                checkSubModCount();
                int position = this.cursor;
                MutableRecordList mutableRecordList = (MutableRecordList) this.list;
                if (position < mutableRecordList.size) {
                    this.cursor = position + 1;
                    this.lastReturned = position;
                    return mutableRecordList.array[position];
                }
                ErrorUtils.throwNoSuchElement();
                return null;
        }
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        switch (this.kind) {
            case 0:
                return this.cursor;
            default:
                return this.cursor;
        }
    }

    /**
     * Moves the cursor back before reading, so lastReturned equals the new cursor. Calling next
     * and then previous returns the same element twice.
     */
    @Override // java.util.ListIterator
    public final Object previous() {
        switch (this.kind) {
            case 0:
                checkRootModCount();
                int current = this.cursor;
                if (current > 0) {
                    int index = current - 1;
                    this.cursor = index;
                    this.lastReturned = index;
                    ListBase listBase = this.list;
                    ArrayListSubList arrayListSubList = (ArrayListSubList) listBase;
                    return arrayListSubList.array[arrayListSubList.offset + index];
                }
                ErrorUtils.throwNoSuchElement();
                return null;
            default:
                checkSubModCount();
                int currentPosition = this.cursor;
                if (currentPosition > 0) {
                    int position = currentPosition - 1;
                    this.cursor = position;
                    this.lastReturned = position;
                    return ((MutableRecordList) this.list).array[position];
                }
                ErrorUtils.throwNoSuchElement();
                return null;
        }
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        switch (this.kind) {
            case 0:
                return this.cursor - 1;
            default:
                return this.cursor - 1;
        }
    }

    /**
     * Removes the element at lastReturned and sets cursor to that index. For example, calling next
     * twice on [a, b, c] leaves cursor 2 and lastReturned 1. remove then gives [a, c] with cursor
     * 1, so next returns c.
     */
    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                checkRootModCount();
                int index = this.lastReturned;
                ListBase listBase = this.list;
                if (index != -1) {
                    ((ArrayListSubList) listBase).removeAt(index);
                    // After a previous, cursor already equals lastReturned, so this leaves the
                    // cursor in place.
                    this.cursor = this.lastReturned;
                    this.lastReturned = -1;
                    this.expectedModCount = ArrayListSubList.getModCount((ArrayListSubList) listBase);
                    return;
                }
                ErrorUtils.throwIllegalState("Call next() or previous() before removing element from the iterator.");
                return;
            default:
                checkSubModCount();
                int position = this.lastReturned;
                MutableRecordList mutableRecordList = (MutableRecordList) this.list;
                if (position != -1) {
                    mutableRecordList.removeAt(position);
                    this.cursor = this.lastReturned;
                    this.lastReturned = -1;
                    this.expectedModCount = MutableRecordList.getModCount(mutableRecordList);
                    return;
                }
                ErrorUtils.throwIllegalState("Call next() or previous() before removing element from the iterator.");
                return;
        }
    }

    /**
     * Leaves lastReturned and the snapshot unchanged, so set can be called again on the same
     * element without another next.
     */
    @Override // java.util.ListIterator
    public final void set(Object obj) {
        switch (this.kind) {
            case 0:
                checkRootModCount();
                int index = this.lastReturned;
                ListBase listBase = this.list;
                if (index != -1) {
                    ((ArrayListSubList) listBase).set(index, obj);
                    return;
                }
                ErrorUtils.throwIllegalState("Call next() or previous() before replacing element from the iterator.");
                return;
            default:
                checkSubModCount();
                int position = this.lastReturned;
                MutableRecordList mutableRecordList = (MutableRecordList) this.list;
                if (position != -1) {
                    mutableRecordList.set(position, obj);
                    return;
                }
                ErrorUtils.throwIllegalState("Call next() or previous() before replacing element from the iterator.");
                return;
        }
    }

    /**
     * Sets up the kind 1 form. Its snapshot comes from the same MutableRecordList that
     * checkSubModCount reads later.
     */
    public ArrayIterator(MutableRecordList mutableRecordList, int index) {
        this.kind = 1;
        this.list = mutableRecordList;
        this.cursor = index;
        this.lastReturned = -1;
        this.expectedModCount = MutableRecordList.getModCount(mutableRecordList);
    }
}
