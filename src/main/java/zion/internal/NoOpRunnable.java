/*
 * ThrowingRunnable whose run returns at once, doing and throwing nothing.
 */
package zion.internal;

public final class NoOpRunnable implements ThrowingRunnable {
  @Override
  public void run() {
  }
}
