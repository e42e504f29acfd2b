package zion.internal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Data input over a stream or byte array that counts the bytes consumed (as in ExifInterface). */
public class ByteOrderedDataInputStream {
    public final InputStream inputStream;
    public final DataInputStream dataStream;
    public int currentPosition;

    public ByteOrderedDataInputStream(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    public ByteOrderedDataInputStream(InputStream in) {
        this.inputStream = in;
        this.dataStream = new DataInputStream(in);
        this.currentPosition = 0;
    }

    /** Reads up to length bytes into buffer at offset; returns the count, or -1 at the end. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = dataStream.read(buffer, offset, length);
        if (count > 0) {
            currentPosition += count;
        }
        return count;
    }

    /** Skips exactly byteCount bytes, or throws EOFException. */
    public void skipFully(int byteCount) throws IOException {
        int skipped = 0;
        while (skipped < byteCount) {
            int step = (int) dataStream.skip(byteCount - skipped);
            if (step <= 0) {
                if (dataStream.read() == -1) {
                    currentPosition += skipped;
                    throw new EOFException("Reached EOF while skipping " + byteCount + " bytes.");
                }
                step = 1;
            }
            skipped += step;
        }
        currentPosition += skipped;
    }
}
