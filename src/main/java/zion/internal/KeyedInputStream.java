package zion.internal;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.List;

/** Decrypting stream over several keys: on the first read it tries each candidate cipher on the (rewound) source and keeps the first that decrypts. */
public final class KeyedInputStream extends InputStream {
    public boolean started;
    public InputStream current;
    public List candidates;
    public InputStream source;
    public byte[] header;

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n == 1 ? one[0] & 0xFF : -1;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (this.current != null) {
            return this.current.read(buffer, offset, length);
        }
        if (this.started) {
            throw new IOException("No matching key found for the ciphertext in the stream.");
        }
        this.started = true;
        for (Object candidate : this.candidates) {
            try {
                InputStream attempt = ((StreamingCipherFactory) candidate).wrapInput(this.source, this.header);
                int n = attempt.read(buffer, offset, length);
                if (n == 0) {
                    throw new IOException("Could not read bytes from the ciphertext stream");
                }
                this.current = attempt;
                // The matching key is found: the source need no longer be rewound.
                this.source.mark(0);
                return n;
            } catch (IOException | GeneralSecurityException e) {
                this.source.reset();
            }
        }
        throw new IOException("No matching key found for the ciphertext in the stream.");
    }

    @Override
    public synchronized int available() throws IOException {
        return this.current == null ? 0 : this.current.available();
    }

    @Override
    public synchronized void close() throws IOException {
        this.source.close();
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
