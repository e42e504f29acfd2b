package zion.internal;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Holds the future waiter-field writer; UNSAFE does plain (non-volatile) field writes through sun.misc.Unsafe. */
public final class UnsafeHolder {
    public static final UnsafeHolder UNSAFE = new UnsafeHolder();

    private final Unsafe unsafe;
    private final long threadOffset;

    private UnsafeHolder() {
        Unsafe found = null;
        long offset = -1L;
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            found = (Unsafe) field.get(null);
            offset = found.objectFieldOffset(WaiterNode.class.getDeclaredField("thread"));
        } catch (ReflectiveOperationException | RuntimeException e) {
            found = null;
        }
        this.unsafe = found;
        this.threadOffset = offset;
    }

    /**
     * Stores the thread in the node without a volatile write; the node is published later by a
     * CAS, which makes the write visible.
     */
    public void putThread(WaiterNode node, Thread thread) {
        if (unsafe != null) {
            unsafe.putObject(node, threadOffset, thread);
        } else {
            node.thread = thread;
        }
    }
}
