/*
 * Holds the current listener slot and a copy-on-write set of listeners.
 */
package zion.internal;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerHolder {
    public volatile ListenerSlot current;
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
