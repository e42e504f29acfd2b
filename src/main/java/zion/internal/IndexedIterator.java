/*
 * Walks a LinkedMap by index and yields entry views in mode 0, keys in mode 1, and values in any
 * other mode. The cursor, lastReturned and expectedModCount come from ViewTagIterator. skipInvalid
 * runs once in the constructor and after every step. Each next starts with checkForComodification,
 * against the modCount recorded at construction.
 */
package zion.internal;

import java.util.Iterator;

public final class IndexedIterator extends ViewTagIterator implements Iterator, KMappedMarker {
    
    public IndexedIterator(LinkedMap indexedEntrySource, int walkIndex) {
        super(0);
        this.mode = walkIndex;
        indexedEntrySource.getClass();
        this.collection = indexedEntrySource;
        // No element has been returned yet; next sets this to the index it yields.
        this.lastReturned = -1;
        // Snapshot of the map's modCount, used by the comodification check on each call.
        this.expectedModCount = ((LinkedMap) indexedEntrySource).modCount;
        skipInvalid();
    }
    public final int mode;

    @Override
    public final Object next() {
        switch (mode) {
            case 0: {
        checkForComodification();
        final int currentIndex = this.cursor;
        // A cursor at or past size means the walk is done. return null is only reached if
        // throwNoSuchElement does not throw.
        if (currentIndex >= ((LinkedMap) this.collection).size) {
            ErrorUtils.throwNoSuchElement();
            return null;
        }
        this.cursor = currentIndex + 1;
        this.lastReturned = currentIndex;
        // Mode 0 yields a MapEntryView bound to the map and this index, not separate key and value
        // objects.
        Object result = new MapEntryView(
                (LinkedMap) this.collection, currentIndex);
        // Runs after the result is recorded, so it moves the cursor for the next call, not for
        // this one.
        skipInvalid();
        return result;
            }
            case 1: {
        checkForComodification();
        final int currentIndex = this.cursor;
        if (currentIndex >= ((LinkedMap) this.collection).size) {
            ErrorUtils.throwNoSuchElement();
            return null;
        }
        this.cursor = currentIndex + 1;
        this.lastReturned = currentIndex;
        Object result = ((LinkedMap) this.collection).keys[currentIndex];
        skipInvalid();
        return result;
            }
            default: {
        checkForComodification();
        final int currentIndex = this.cursor;
        if (currentIndex >= ((LinkedMap) this.collection).size) {
            ErrorUtils.throwNoSuchElement();
            return null;
        }
        this.cursor = currentIndex + 1;
        this.lastReturned = currentIndex;
        Object result = ((LinkedMap) this.collection).values[this.lastReturned];
        skipInvalid();
        return result;
            }
        }
    }
}
