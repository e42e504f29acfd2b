/*
 * Node of a doubly linked list that is changed without locks, where subclasses decide through
 * isRemoved when a node counts as deleted. The next and prev fields are volatile and are read,
 * written and compare-and-swapped through Unsafe at offsets found once in the static initialiser.
 * next holds null, a successor node or the CLOSED marker, which ends the chain and is read as null
 * by nextOrNull. helpRemove uses findLivePrev and nextOrNull to join the nearest live neighbours
 * around removed nodes. setNextIfAbsent and tryCloseNext each fill next only while it is still
 * null.
 */
package zion.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

public abstract class LockFreeListNode {

    /**
     * The updaters are named before each access, but every read and write uses Unsafe with the
     * matching offset.
     */
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode.class, Object.class, "_next$volatile");

    public static final long NEXT_OFFSET;

    public static final AtomicReferenceFieldUpdater PREV_UPDATER;

    public static final long PREV_OFFSET;

    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    static {
        // Field lookups are by name, so renaming either field makes class initialisation fail;
        // sneakyThrow rethrows the failure without wrapping it.
        try {
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            NEXT_OFFSET = unsafe.objectFieldOffset(LockFreeListNode.class.getDeclaredField("_next$volatile"));
            PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode.class, Object.class, "_prev$volatile");
            PREV_OFFSET = unsafe.objectFieldOffset(LockFreeListNode.class.getDeclaredField("_prev$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * A null prev marks a node with no predecessor; findLivePrev then returns null.
     */
    public LockFreeListNode(LockFreeListNode prev) {
        this._prev$volatile = prev;
    }

    /**
     * After this volatile write the node keeps no predecessor chain alive, and helpRemove keeps a
     * null prev null.
     */
    public final void clearPrev() {
        PREV_UPDATER.getClass();
        UnsafeAccess.UNSAFE.putObjectVolatile(this, PREV_OFFSET, null);
    }

    /**
     * Follows prev links past removed nodes: for A, then B removed, then C, C returns A; it
     * returns null if every predecessor is removed.
     */
    public final LockFreeListNode findLivePrev() {
        LockFreeListNode prevRaw = getPrevRaw();
        while (prevRaw != null && prevRaw.isRemoved()) {
            PREV_UPDATER.getClass();
            prevRaw = (LockFreeListNode) UnsafeAccess.UNSAFE.getObjectVolatile(prevRaw, PREV_OFFSET);
        }
        return prevRaw;
    }

    public abstract boolean isRemoved();

    /**
     * null here means either no successor yet or a closed chain; getNextRaw tells them apart.
     */
    public final LockFreeListNode nextOrNull() {
        Object nextRaw = getNextRaw();
        if (nextRaw == ListMarkers.CLOSED) {
            return null;
        }
        return (LockFreeListNode) nextRaw;
    }

    public final Object getNextRaw() {
        NEXT_UPDATER.getClass();
        return UnsafeAccess.UNSAFE.getObjectVolatile(this, NEXT_OFFSET);
    }

    public final LockFreeListNode getPrevRaw() {
        PREV_UPDATER.getClass();
        return (LockFreeListNode) UnsafeAccess.UNSAFE.getObjectVolatile(this, PREV_OFFSET);
    }

    /**
     * Installs CLOSED only into an empty next; the loop retries a failed swap only while next
     * still reads null, and returns false once any node or marker is there.
     */
    public final boolean tryCloseNext() {
        Object obj = ListMarkers.CLOSED;
        Unsafe unsafe;
        long j;
        do {
            NEXT_UPDATER.getClass();
            unsafe = UnsafeAccess.UNSAFE;
            j = NEXT_OFFSET;
            if (unsafe.compareAndSwapObject(this, j, null, obj)) {
                return true;
            }
        } while (unsafe.getObjectVolatile(this, j) == null);
        return false;
    }

    /**
     * Unlinks this node by linking its nearest live neighbours to each other,
     * retrying while either neighbour turns out to be removed as well.
     */
    public final void helpRemove() {
        // A node whose next is null or CLOSED is the tail and is not unlinked.
        if (nextOrNull() == null) {
            return;
        }
        retry:
        while (true) {
            LockFreeListNode prev = findLivePrev();
            LockFreeListNode next = nextOrNull();
            next.getClass();
            while (true) {
                LockFreeListNode current = next;
                // Skips removed successors but stops at the last node even if it is removed, since
                // its next is null.
                if (current.isRemoved()) {
                    next = current.nextOrNull();
                    if (next != null) {
                        continue;
                    }
                }
                while (true) {
                    PREV_UPDATER.getClass();
                    Unsafe unsafe = UnsafeAccess.UNSAFE;
                    Object expected = unsafe.getObjectVolatile(current, PREV_OFFSET);
                    // A prev already cleared to null stays null; otherwise it is pointed past the
                    // removed nodes to the live predecessor.
                    LockFreeListNode update = expected == null ? null : prev;
                    do {
                        if (unsafe.compareAndSwapObject(current, PREV_OFFSET, expected, update)) {
                            if (prev != null) {
                                NEXT_UPDATER.getClass();
                                // The forward link is written only after current's prev has been
                                // swapped, so both directions end up joining prev and current.
                                unsafe.putObjectVolatile(prev, NEXT_OFFSET, current);
                            }
                            // If a neighbour was removed during the swap, the whole search is
                            // repeated from fresh neighbours.
                            if (current.isRemoved() && current.nextOrNull() != null || prev != null && prev.isRemoved()) {
                                continue retry;
                            }
                            return;
                        }
                    } while (unsafe.getObjectVolatile(current, PREV_OFFSET) == expected);
                }
            }
        }
    }

    /**
     * Returns true only if segment became next; a node or CLOSED already present gives false, and
     * the loop repeats only while next still reads null.
     */
    public final boolean setNextIfAbsent(LockFreeListNode segment) {
        while (true) {
            NEXT_UPDATER.getClass();
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            long j = NEXT_OFFSET;
            if (unsafe.compareAndSwapObject(this, j, null, segment)) {
                return true;
            }
            if (unsafe.getObjectVolatile(this, j) != null) {
                return false;
            }
        }
    }

    /**
     * Erasure lets a checked Throwable leave without a throws clause; it never returns, and the
     * return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
