/*
 * Walks a SafeIterableMap from its head along prev links and keeps working when nodes are removed.
 * As a NodeRemovalListener, it moves off a removed current node onto that node's next neighbour.
 * atStart means the next call to next() starts at head. hasNext turns false once current or its
 * prev link is null.
 */
package zion.internal;

import java.util.Iterator;

public final class NodeIterator extends NodeRemovalListener implements Iterator {
  public MapNode current;
  public final SafeIterableMap list;
  public boolean atStart;

  public NodeIterator(SafeIterableMap list) {
    this.list = list;
    this.atStart = true;
  }

  @Override
  public final void onNodeRemoved(MapNode mapNode) {
    MapNode current = this.current;
    if (mapNode == current) {
      this.current = current.next;
      this.atStart = this.current == null;
    }
  }

  @Override
  public final boolean hasNext() {
    if (atStart) {
      return list.head != null;
    }
    MapNode current = this.current;
    return (current == null || current.prev == null) ? false : true;
  }

  @Override
  public final Object next() {
    if (atStart) {
      atStart = false;
      current = list.head;
    } else {
      MapNode current = this.current;
      this.current = current != null ? current.prev : null;
    }
    return this.current;
  }
}
