package zion.internal;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A node of the deadline-ordered queue that {@link IdleThreadQueue} drains: each node has a deadline and a
 * next link, and a shared sentinel head, lock condition and idle timeout serve the whole queue.
 */
public final class ThreadQueueNode {
    private static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    private static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    /** The lock that owns the condition; whoever drains or fills the queue holds it. */
    public static final ReentrantLock lock = new ReentrantLock();
    private static final Condition condition = lock.newCondition();
    private static final ThreadQueueNode head = new ThreadQueueNode(0L);

    private ThreadQueueNode next;
    private final long timeoutAt;

    public ThreadQueueNode(long timeoutAt) {
        this.timeoutAt = timeoutAt;
    }

    public static ThreadQueueNode access$getNext$p(ThreadQueueNode node) {
        return node.next;
    }

    public static void access$setNext$p(ThreadQueueNode node, ThreadQueueNode next) {
        node.next = next;
    }

    public static ThreadQueueNode access$getHead$cp() {
        return head;
    }

    public static Condition access$getCondition$cp() {
        return condition;
    }

    public static long access$getIDLE_TIMEOUT_MILLIS$cp() {
        return IDLE_TIMEOUT_MILLIS;
    }

    public static long access$getIDLE_TIMEOUT_NANOS$cp() {
        return IDLE_TIMEOUT_NANOS;
    }

    /** Nanoseconds from {@code now} until the node's deadline; zero or less once it has passed. */
    public static long _access$remainingNanos(ThreadQueueNode node, long now) {
        return node.timeoutAt - now;
    }
}
