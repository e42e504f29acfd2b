/*
 * Dequeues due entries from a shared linked queue of ThreadQueueNode that starts at a static head.
 * The caller loops on takeNext while holding the lock behind the shared condition, since
 * Condition.await needs that lock. A null result means it should call again. Otherwise it gets
 * either an expired node, now unlinked, or the head itself, which signals that the queue stayed
 * empty for a whole idle timeout.
 */
package zion.internal;

import java.util.concurrent.TimeUnit;

public final class IdleThreadQueue {
    // Returns the next expired node, the head after an idle timeout, or null to keep waiting.
    public static ThreadQueueNode takeNext() throws InterruptedException {
        Object obj = ThreadQueueNode.access$getNext$p(ThreadQueueNode.access$getHead$cp());
        // The queue is empty. The head is returned only if it is still empty after the wait and
        // the full IDLE_TIMEOUT_NANOS actually passed, because a signal or early wakeup returns
        // null instead.
        if (obj == null) {
            long nanoTime = System.nanoTime();
            ThreadQueueNode.access$getCondition$cp().await(ThreadQueueNode.access$getIDLE_TIMEOUT_MILLIS$cp(), TimeUnit.MILLISECONDS);
            ThreadQueueNode next = ThreadQueueNode.access$getNext$p(ThreadQueueNode.access$getHead$cp());
            if (next == null && System.nanoTime() - nanoTime >= ThreadQueueNode.access$getIDLE_TIMEOUT_NANOS$cp()) {
                return ThreadQueueNode.access$getHead$cp();
            }
            return null;
        }
        // The first node is not yet due. The method waits up to its remaining time and returns
        // null so the caller checks again, since a new earlier node may have arrived meanwhile.
        long remainingNanos = ThreadQueueNode._access$remainingNanos((ThreadQueueNode) obj, System.nanoTime());
        if (remainingNanos > 0) {
            ThreadQueueNode.access$getCondition$cp().await(remainingNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        // Unlinks the due node from the head and clears its own link so it no longer points into
        // the queue.
        ThreadQueueNode.access$setNext$p(ThreadQueueNode.access$getHead$cp(), ThreadQueueNode.access$getNext$p((ThreadQueueNode) obj));
        ThreadQueueNode.access$setNext$p((ThreadQueueNode) obj, null);
        return (ThreadQueueNode) obj;
    }
}
