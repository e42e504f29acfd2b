/*
 * Write-side contract that drains bytes from a Buffer2, with flushing and okio timeout support.
 */
package zion.internal;

import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;

public interface BufferSink extends Closeable, Flushable {
   void write(Buffer2 source, long byteCount);

   void flush();

   Timeout timeout();

   void close();
}
