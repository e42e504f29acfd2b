/*
 * Declares a closeable writer for bytes, doubles, ints, longs and strings; every call takes an
 * int.
 */
package zion.internal;

import java.io.Closeable;

public interface ValueWriter extends Closeable {
    void writeBytes(int i, byte[] bArr);

    void writeDouble(double d, int i);

    void writeInt(int i);

    void writeLong(int i, long j);

    void writeString(int i, String str);
}
