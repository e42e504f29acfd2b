/*
 * ByteArrayOutputStream that exposes its internal array itself; only the first size() bytes are
 * written data.
 */
package zion.internal;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    public final byte[] buffer() {
        byte[] buffer = this.buf;
        return buffer;
    }
}
