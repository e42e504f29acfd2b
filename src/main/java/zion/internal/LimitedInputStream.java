/*
 * Wraps a stream and lets at most 1,048,577 bytes (one more than 1,048,576) be read or skipped
 * from it, after which reads report end of stream. increment counts the bytes still allowed, and
 * startTime saves that count at mark so that reset can restore it.
 */
package zion.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Bytes still allowed; this never drops below zero, because each read or skip asks for at most
     * this many.
     */
    public long increment;
    /**
     * Remaining count saved by mark, or -1 while no mark has been set.
     */
    public long startTime = -1;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.increment = 1048577;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int i) {
        this.in.mark(i);
        // Saves the remaining allowance, so bytes read again after reset are not counted twice.
        this.startTime = this.increment;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        long j = this.increment;
        // With the allowance spent, this reports end of stream without touching the wrapped
        // stream.
        if (j == 0) {
            return -1;
        }
        int read = this.in.read();
        if (read != -1) {
            this.increment--;
        }
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        // Needs both mark support on the wrapped stream and an earlier mark call; without either
        // it throws IOException.
        if (this.in.markSupported()) {
            long j = this.startTime;
            if (j != -1) {
                this.in.reset();
                this.increment = j;
            } else {
                throw new IOException("Mark not set");
            }
        } else {
            throw new IOException("Mark not supported");
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long j) throws IOException {
        // Asks to skip no more than the allowance and charges only the bytes actually skipped.
        long min = Math.min(j, this.increment);
        long skip = this.in.skip(min);
        this.increment -= skip;
        return skip;
    }

    @Override // java.io.InputStream, java.io.FilterInputStream
    public final int available() throws IOException {
        // For example, 5,000 bytes available with 100 still allowed reports 100.
        return (int) Math.min((long) this.in.available(), this.increment);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        long j = this.increment;
        if (j == 0) {
            return -1;
        }
        // The length is cut to the allowance; for example, with 10 bytes left a 4096-byte request
        // reads at most 10.
        int read = this.in.read(bArr, i, (int) Math.min((long) i2, j));
        if (read != -1) {
            this.increment -= (long) read;
        }
        return read;
    }
}
