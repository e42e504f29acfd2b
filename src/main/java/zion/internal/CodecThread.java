/*
 * Pairs a MediaCodec with the HandlerThread whose Handler serves it, and offers a blocking
 * shutdown and a one-shot error handoff. A static pool shared by all instances hands out
 * SampleCryptoInfo objects.
 */
package zion.internal;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecThread {
  public final MediaCodec codec;
  public final HandlerThread handlerThread;
  public Handler handler;
  public final ResettableLatch stopCondition;
  public final AtomicReference pendingError;
  public boolean started;

  public static final ArrayDeque pool = new ArrayDeque();
  public static final Object poolLock = new Object();

  /**
   * Takes the first pooled instance under the pool's monitor, or creates a new one when the pool
   * is empty.
   */
  public static SampleCryptoInfo obtain() {
    SampleCryptoInfo sampleCryptoInfo;
    synchronized (pool) {
      sampleCryptoInfo =
          !pool.isEmpty()
              ? (SampleCryptoInfo) pool.removeFirst()
              : new SampleCryptoInfo();
    }
    return sampleCryptoInfo;
  }

  public CodecThread(MediaCodec codec, HandlerThread handlerThread) {
    ResettableLatch condition = new ResettableLatch();
    this.codec = codec;
    this.handlerThread = handlerThread;
    this.stopCondition = condition;
    this.pendingError = new AtomicReference();
  }

  /**
   * Does nothing unless started. Otherwise it drops every queued message and resets the latch
   * before posting message 3, so an earlier release cannot end this wait. It then blocks on the
   * latch.
   */
  public final void shutdown() {
    if (this.started) {
      try {
        Handler stateBlocking = this.handler;
        // getClass() throws a NullPointerException here if the handler was never set.
        stateBlocking.getClass();
        stateBlocking.removeCallbacksAndMessages(null);
        ResettableLatch resettableLatch = this.stopCondition;
        resettableLatch.reset();
        Handler stateBlocking2 = this.handler;
        stateBlocking2.getClass();
        stateBlocking2.obtainMessage(3).sendToTarget();
        resettableLatch.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        Logger2.log(e);
      }
    }
  }

  /**
   * getAndSet clears the error atomically, so each stored error is thrown at most once, even with
   * concurrent callers.
   */
  public final void maybeThrowError() {
    RuntimeException runtimeException =
        (RuntimeException) this.pendingError.getAndSet(null);
    if (runtimeException != null) {
      throw runtimeException;
    }
  }
}
