/*
 * Thread factory with two naming schemes chosen by kind. Kind 0 names threads arch_disk_io_
 * followed by a counter that starts at 0. Any other kind builds the name with Formatter.format and
 * the TranscoderThread prefix, counting from 1 only when kind is 1.
 */
package zion.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {
  public final AtomicInteger counter;
  public final int kind;

  public NamedThreadFactory2(int i) {
    this.kind = i;
    switch (i) {
      case 1:
        this.counter = new AtomicInteger(1);
        return;
      default:
        this.counter = new AtomicInteger(0);
        return;
    }
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    switch (this.kind) {
      case 0:
        Thread thread = new Thread(runnable);
        // getAndIncrement gives each concurrent caller a distinct number: arch_disk_io_0, then
        // arch_disk_io_1.
        thread.setName("arch_disk_io_" + this.counter.getAndIncrement());
        return thread;
      default:
        // A null runnable throws NullPointerException before any thread is made.
        runnable.getClass();
        AtomicInteger atomicInteger = this.counter;
        return new Thread(runnable, Formatter.format(atomicInteger.getAndIncrement(), "TranscoderThread #"));
    }
  }
}
