/*
 * A byte array with a byte order that can be used in try-with-resources; closing it overwrites the
 * bytes with fresh random data.
 */
package zion.internal;

import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Arrays;

public final class SecureBuffer extends ByteArrayBase implements AutoCloseable {
    public SecureBuffer(byte[] data, ByteOrder byteOrder) {
        super(data, byteOrder, new DataCollector(8));
    }

    @Override
    public final void close() {
        wipe();
    }

    /**
     * Fill the underlying byte buffer with random data.
     */
    public final void wipe() {
        final SecureRandom secureRandom = new SecureRandom();

        if (bytes.length > 0)
            secureRandom.nextBytes(bytes);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        // The hash depends on the current contents, so it can change after wipe or close.
        int result = Arrays.hashCode(bytes) * prime;
        result = result + ((order == null) ? 0 : order.hashCode());
        return result;
    }
}
