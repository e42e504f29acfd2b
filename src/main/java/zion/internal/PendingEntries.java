package zion.internal;

import java.util.List;

/**
 * A pinned chat being dragged on the home list: its peer, how far it has moved, and the account's
 * pinned chats in the order the drag gives them (ActionThunk kind 1 saves {@code entries}).
 */
public final class PendingEntries {
    public final String peer;
    public final float offset;
    public final List entries;

    public PendingEntries(String peer, float offset, List entries) {
        this.peer = peer;
        this.offset = offset;
        this.entries = entries;
    }
}
