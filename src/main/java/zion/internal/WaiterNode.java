package zion.internal;

public final class WaiterNode {
    /**
     * A shared node that holds no thread.
     */
    public static final WaiterNode SENTINEL = new WaiterNode(0);
    public volatile WaiterNode next;
    public volatile Thread thread;

    public WaiterNode() {
        // Records the creating thread, so build it on the thread that waits.
        UnsafeHolder.UNSAFE.putThread(this, Thread.currentThread());
    }

    // Used for the sentinel, which holds no thread
    public WaiterNode(int i) {}
}
