/*
 * ByteSource with two modes, chosen by the constructor used. Kind 0 wraps another ByteSource and
 * runs each read and close between enter and exit of a WatchdogTimeout. Kind 1 reads straight from
 * an InputStream into the buffer's writable segment and checks a Timeout before each read. Both
 * read and close rethrow any throwable unchecked through sneakyThrow.
 */
package zion.internal;

import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Source that either reads from an {@link InputStream} or wraps another source so that its calls run
 * under a watchdog timeout.
 */
public final class WrappedSource implements ByteSource {
  /**
   * 0 for the watchdog-wrapped source and 1 for the stream source; owner and delegate change roles
   * between the two kinds.
   */
  public final int kind;
  public final Object owner;
  public final Object delegate;

  public WrappedSource(InputStream owner, Timeout delegate) {
    this.kind = 1;
    this.owner = owner;
    this.delegate = delegate;
  }

  public WrappedSource(WatchdogTimeout owner, ByteSource delegate) {
    this.kind = 0;
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override
  public final void close() {
    try {
      switch (this.kind) {
        case 0:
          {
            WatchdogTimeout timeout = (WatchdogTimeout) this.owner;
            Closeable delegateSource = (ByteSource) this.delegate;
            // enter starts the watchdog before the delegate is closed, and exit is called on every
            // path out.
            timeout.enter();
            try {
              try {
                delegateSource.close();
              } catch (IOException e) {
                // An IOException becomes the watchdog's timeout exception when exit reports that
                // the watchdog fired, otherwise it is rethrown as is.
                throw (timeout.exit() ? timeout.newTimeoutException(e) : e);
              }
            } catch (Throwable e) {
              // Any other throwable also calls exit before it propagates.
              timeout.exit();
              throw e;
            }
            // Even after a successful call, a fired watchdog turns the result into a timeout
            // exception with no cause.
            if (timeout.exit()) {
              throw timeout.newTimeoutException(null);
            }
            return;
          }
        default:
          ((InputStream) this.owner).close();
          return;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final long read(Buffer2 buffer2, long byteCount) {
    try {
      switch (this.kind) {
        case 0:
          {
            WatchdogTimeout timeout = (WatchdogTimeout) this.owner;
            ByteSource delegateSource = (ByteSource) this.delegate;
            // Wraps the delegate read with the same enter and exit handling as close, returning
            // the delegate's count.
            timeout.enter();
            long read;
            try {
              try {
                // Lets the checked IOException be caught below.
                if (false) {
                  throw (IOException) null;
                }
                read = delegateSource.read(buffer2, byteCount);
              } catch (IOException e) {
                throw (timeout.exit() ? timeout.newTimeoutException(e) : e);
              }
            } catch (Throwable e) {
              timeout.exit();
              throw e;
            }
            if (timeout.exit()) {
              throw timeout.newTimeoutException(null);
            }
            return read;
          }
        default:
          {
            long result = 0L;
            // A byteCount of 0 returns 0 without touching the timeout or the stream, and a
            // negative count is passed to ErrorUtils.throwError.
            if (byteCount != 0L) {
              if (byteCount >= 0L) {
                try {
                  ((Timeout) this.delegate).throwIfReached();
                  BufferSegment writableSegment = buffer2.writableSegment(1);
                  // Copies only what fits in the segment; with 8192-byte segments and a limit of
                  // 8000, a request for 1000 copies at most 192 bytes.
                  int maxToCopy = (int) Math.min(byteCount, 8192 - writableSegment.limit);
                  int read2 = ((InputStream) this.owner).read(writableSegment.data, writableSegment.limit, maxToCopy);
                  if (read2 == -1) {
                    // At end of stream, a segment that received no bytes is unlinked from the
                    // buffer and recycled, and -1 is returned.
                    if (writableSegment.pos == writableSegment.limit) {
                      buffer2.head = writableSegment.unlink();
                      SegmentPool.recycle(writableSegment);
                    }
                    result = -1L;
                  } else {
                    // Advances the segment limit and the buffer size by the bytes read, keeping
                    // the two in step.
                    writableSegment.limit += read2;
                    long size = buffer2.size;
                    result = read2;
                    buffer2.size = size + result;
                  }
                } catch (AssertionError e2) {
                  // Assertion errors that LogUtils.isAssertionFromNetwork matches are rethrown as
                  // IOException; all others propagate unchanged.
                  if (LogUtils.isAssertionFromNetwork(e2)) {
                    throw new IOException(e2);
                  }
                  throw e2;
                }
              } else {
                ErrorUtils.throwError(TextJoin.append(byteCount, "byteCount < 0: "));
              }
            }
            return result;
          }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final Timeout timeout() {
    switch (this.kind) {
      case 0:
        // Kind 0 reports the watchdog itself as its timeout, kind 1 the Timeout it was given.
        return (WatchdogTimeout) this.owner;
      default:
        return (Timeout) this.delegate;
    }
  }

  @Override
  public final String toString() {
    switch (this.kind) {
      case 0:
        return "AsyncTimeout.source(" + this.delegate + ")";
      default:
        return "source(" + this.owner + ")";
    }
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so the original throwable is thrown as
    // is, without wrapping.
    throw (T) thrown;
  }
}
