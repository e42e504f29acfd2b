package zion.internal;

import java.util.Collection;
import java.util.Iterator;

/**
 * Live view of the map's values. Removing and clearing change the map itself; adding always
 * throws.
 */
public final class MapValuesView extends SizedCollection {
    public final LinkedMap map;

    public MapValuesView(LinkedMap linkedMap) {
        this.map = linkedMap;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // A null collection throws NullPointerException before the unsupported-operation error.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Empties the whole map, keys included.
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final int getSize() {
        return this.map.count;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        LinkedMap linkedMap = this.map;
        linkedMap.getClass();
        return new IndexedIterator(linkedMap, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        this.map.checkIsMutable();
        // One call removes a single entry, even if the value appears under several keys.
        int iH = this.map.findValue(obj);
        if (iH < 0) {
            return false;
        }
        this.map.removeEntryAt(iH);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }
}
