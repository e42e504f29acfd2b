package zion.internal;

import kotlinx.coroutines.internal.Symbol;

/** Markers stored in the links of a {@link LockFreeListNode} list. */
public final class ListMarkers {
    /** The next link of a list's last node once the list is closed. */
    public static final Symbol CLOSED = new Symbol("CLOSED");

    private ListMarkers() {
    }
}
