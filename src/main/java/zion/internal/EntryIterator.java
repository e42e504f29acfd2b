package zion.internal;

import java.util.Iterator;

/**
 * Iterator over the MapNode list of a SafeIterableMap, from start up to expectedEnd: kind 0 walks
 * next links (ascending), any other kind walks prev links (descending). Removal notices keep it
 * valid while entries are removed.
 */
public final class EntryIterator extends SupportRemove implements Iterator {
    public MapNode next;
    public MapNode expectedEnd;
    public final int kind;

    public EntryIterator(MapNode start, MapNode expectedEnd, int kind) {
        this.expectedEnd = expectedEnd;
        this.next = start;
        this.kind = kind;
    }

    private MapNode forward(MapNode node) {
        return this.kind == 0 ? node.next : node.prev;
    }

    private MapNode backward(MapNode node) {
        return this.kind == 0 ? node.prev : node.next;
    }

    private MapNode nextNode() {
        MapNode current = this.next;
        if (current == this.expectedEnd || this.expectedEnd == null) {
            return null;
        }
        return forward(current);
    }

    @Override
    public boolean hasNext() {
        return this.next != null;
    }

    @Override
    public Object next() {
        MapNode result = this.next;
        this.next = nextNode();
        return result;
    }

    @Override
    public void supportRemove(MapNode node) {
        if (this.expectedEnd == node && node == this.next) {
            this.next = null;
            this.expectedEnd = null;
        }
        if (this.expectedEnd == node) {
            this.expectedEnd = backward(this.expectedEnd);
        }
        if (this.next == node) {
            this.next = nextNode();
        }
    }
}
