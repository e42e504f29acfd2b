package zion.internal;

/**
 * Inverse of a CountDownLatch with a resettable open method
 */
public final class ResettableLatch {

  /**
   * Read and write it only through the synchronized methods; other access bypasses the lock.
   */
  public boolean open;

  /**
   * Set the latch to open. Causes all threads waiting on this latch to be released.
   * There is no effect if it was called already since the last reset.
   * @return true if the latch was previously closed, false if it was already open
   */
  public synchronized boolean trigger() {
    if (!open) {
      open = true;
      notifyAll();
      return true;
    }
    return false;
  }

  public synchronized void reset() {
    // Does not notify. Waiters stay blocked until the next trigger.
    open = false;
  }

  public synchronized void await() throws InterruptedException {
    // The loop rechecks after every wake, so a spurious wakeup or a reset before the waiter runs
    // keeps it waiting.
    while (!open) {
      wait();
    }
  }
}
