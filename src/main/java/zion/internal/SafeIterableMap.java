/*
 * Keeps key-value pairs in a doubly linked list in insertion order and tracks each iterator it
 * hands out in a WeakHashMap. Through that map, remove can tell live iterators about a node before
 * unlinking it. Lookups scan from head, so get, put and remove take time linear in size. Iterators
 * that are no longer referenced elsewhere drop out of the weak map without being unregistered.
 */
package zion.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {

    // Double linked list
    public MapNode head;

    public MapNode tail;

    // Live iterators, notified when an entry is removed
    public final WeakHashMap iterators = new WeakHashMap<>();
    /**
     * put and remove keep this in step with the list; equals compares it before walking any
     * entries.
     */
    public int size = 0;

    /**
     * Returns the matching node itself, or null once the scan reaches the end without a match.
     */
    public MapNode get(Object key) {
        MapNode currentNode = head;
        while (currentNode != null) {
            if (currentNode.key.equals(key)) {
                break;
            }
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    public Object put(Object key, Object value) {
        MapNode entry = get(key);
        // An existing key keeps its old value: put returns that value and does not replace it.
        if (entry != null) {
            return entry.value;
        } else {
            MapNode newEntry = new MapNode(key, value);
            size++;
            MapNode last = tail;
            if (last == null) {
                head = newEntry;
                tail = newEntry;
            } else {
                last.next = newEntry;
                newEntry.prev = last;
                tail = newEntry;
            }
            return null;
        }
    }

    public Object remove(Object key) {
        MapNode current = get(key);
        if (current == null) {
            return null;
        }
        size--;
        // Iterators are told while the node is still linked, before its neighbors are joined and
        // its own links are cleared.
        if (!iterators.isEmpty()) {
            for (SupportRemove iter : (Set<SupportRemove>) iterators.keySet()) {
                iter.supportRemove(current);
            }
        }

        MapNode prevNode = current.prev;
        MapNode nextNode = current.next;

        if (prevNode != null) {
            prevNode.next = nextNode;
        } else {
            head = nextNode;
        }
        if (current.next != null) {
            current.next.prev = prevNode;
        } else {
            tail = prevNode;
        }

        current.next = null;
        current.prev = null;
        return current.value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) o;
        if (size != map.size) {
            return false;
        }
        Iterator iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry next1 = (Map.Entry) iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        // Equal only if both sides run out together with the same entries in the same order;
        // hashCode below does not depend on order, so maps with the same entries in a different
        // order hash alike but are not equal.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            hashCode += ((Map.Entry) iterator.next()).hashCode();
        }
        return hashCode;
    }

    @Override
    public final Iterator iterator() {
        EntryIterator iterator = new EntryIterator(head, tail, 0);
        // Every call registers a new iterator, including the calls made inside equals, hashCode
        // and toString.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(((Map.Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
